/*
 * Declares an empty final class with no members or behavior.
 */
package cn.wandersnail.bleutility.ui.common.adapter;

public final class ListAdapterPlaceholder {
}
