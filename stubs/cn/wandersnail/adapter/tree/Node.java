// Stands in for cn.wandersnail.adapter.tree.Node: a node of a collapsible tree list.
package cn.wandersnail.adapter.tree;

public class Node<T> {
    private final int id;
    private final int pId;
    private final int level;
    private boolean isExpand;

    public Node(int id, int pId, int level, boolean isExpand) {
        this.id = id;
        this.pId = pId;
        this.level = level;
        this.isExpand = isExpand;
    }

    public int getId() {
        return id;
    }

    /** Id of the parent node. */
    public int getPId() {
        return pId;
    }

    /** Depth in the tree, 0 for a root. */
    public int getLevel() {
        return level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
