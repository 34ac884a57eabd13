package com.ibm.eez.sdk;

/**
 * Stand-in for the product's SDK key type: the common base of resource keys.
 */
public class EEZKey {
}
