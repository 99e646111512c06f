/*
 * Empty Serializable base so that message models can be serialized.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
