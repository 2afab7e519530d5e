/*
 * Callbacks for ad install, app open and reward success.
 */
package com.game.idiomhero.crosswords.dialog;

public interface ZhuitouAdListener {

    void onInstall();

    void onOpen();

    void onRewardSuc();

}
