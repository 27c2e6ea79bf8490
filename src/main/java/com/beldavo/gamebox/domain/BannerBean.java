/*
 * Empty Serializable type that declares no fields, so an instance carries no data.
 */
package com.beldavo.gamebox.domain;

import java.io.Serializable;

public class BannerBean implements Serializable {
}
