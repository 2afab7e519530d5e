package com.game.baseutil.withdraw;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CashFormatter {

    /**
     * Yuan with up to two decimals and no trailing zeros: 0.3 gives "0.3", 1 gives "1".
     */
    public static String formatAmount(double yuan) {
        return BigDecimal.valueOf(yuan).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
