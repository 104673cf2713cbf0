// Stands in for cn.wandersnail.commons.base.interfaces.IText: an item shown as text.
package cn.wandersnail.commons.base.interfaces;

public interface IText {
    String getText();
}
