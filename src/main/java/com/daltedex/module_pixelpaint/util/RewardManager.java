package com.daltedex.module_pixelpaint.util;

import com.game.baseutil.withdraw.CashFormatter;

public class RewardManager {

    /**
     * Cash in fen as yuan, keeping the fraction: 30 gives "0.3", 250 gives "2.5".
     */
    public static String formatCashShow(int fen) {
        return CashFormatter.formatAmount(fen / 100.0);
    }
}
