// Stand-in for the sign-in/activation SDK's polling hook (the app supplies none).
package com.daltedex.business.daemon;

public interface IBBasePolling {
}
