/*
 * Stand-in for the Tapjoy SDK's error, which no registry here serves.
 */
package com.tapjoy;

public class TJError {
}
