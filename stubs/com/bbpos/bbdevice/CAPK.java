package com.bbpos.bbdevice;

/**
 * Stand-in for the BBPOS SDK's certificate authority public key record; EmvSwipeReader only names
 * the type.
 */
public class CAPK {
}
