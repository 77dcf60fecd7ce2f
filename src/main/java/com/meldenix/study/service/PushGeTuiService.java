/*
 * Declares the GeTui SDK push service with no behaviour of its own.
 */
package com.meldenix.study.service;

import com.igexin.sdk.PushService;

public class PushGeTuiService extends PushService {

}
