/*
 * Converts whole dollars to cents, turning zero or negative input into 0 and capping large input
 * at Long.MAX_VALUE. It also formats cents as dollars with two decimals, so 12345 becomes "123.45"
 * and -5 becomes "-0.05".
 */
package net.ralbevo.mcr_revorp_mod.economy;

import java.util.Locale;

public final class CurrencyFormat {
	private CurrencyFormat() {
	}

	public static long dollarsToCents(long dollars) {
		if (dollars <= 0L) {
			return 0L;
		}
		if (dollars > (Long.MAX_VALUE / 100L)) {
			return Long.MAX_VALUE;
		}
		return dollars * 100L;
	}

	public static String formatAmount(long cents) {
		boolean negative = cents < 0;
		long abs = Math.abs(cents);
		long dollars = abs / 100L;
		long centPart = abs % 100L;
		return String.format(Locale.ROOT, "%s%d.%02d", negative ? "-" : "", dollars, centPart);
	}
}
