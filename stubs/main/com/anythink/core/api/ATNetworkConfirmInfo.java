// A stand-in for the TopOn (AnyThink) SDK's ATNetworkConfirmInfo: a download confirmation from an ad network.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
