/*
 * Empty AWT Component subclass that adds no state or behaviour of its own.
 */
package com.ixnelix.tw;

import java.awt.Component;

public class BaseComponent extends Component {

}
