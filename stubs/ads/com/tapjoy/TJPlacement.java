/*
 * Stand-in for the Tapjoy SDK's placement, which no registry here serves.
 */
package com.tapjoy;

public class TJPlacement {
}
