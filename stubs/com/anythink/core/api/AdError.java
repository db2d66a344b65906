// Stand-in for AnyThink's ad error.
package com.anythink.core.api;

public class AdError {
}
