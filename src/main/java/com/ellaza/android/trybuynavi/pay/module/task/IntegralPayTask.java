/*
 * An empty class with no fields or methods.
 */
package com.ellaza.android.trybuynavi.pay.module.task;

public class IntegralPayTask {
}
