// Stand-in for the sign-in/activation SDK's channel config, handed to it as JSON.
package com.daltedex.business.base;

public class ChannelConfig {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
