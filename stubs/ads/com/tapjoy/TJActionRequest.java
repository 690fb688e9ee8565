/*
 * Stand-in for the Tapjoy SDK's action request, which no registry here serves.
 */
package com.tapjoy;

public interface TJActionRequest {
}
