/*
 * Empty final class: no fields, constructors or methods are declared.
 */
package com.fl.light.databinding;

public final class DeviceItemBinding {
}
