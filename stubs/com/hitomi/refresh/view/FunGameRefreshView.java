/*
 * Stand-in for the FunGameRefreshView library, which no registry here serves: the type only, as the
 * pages only declare a field of it.
 */
package com.hitomi.refresh.view;

public class FunGameRefreshView {
}
