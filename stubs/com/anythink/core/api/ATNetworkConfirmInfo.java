// Stand-in for AnyThink's download confirmation info.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
