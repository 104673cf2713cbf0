// Stands in for cn.wandersnail.commons.poster.ThreadMode: the thread an annotated callback runs on.
package cn.wandersnail.commons.poster;

public enum ThreadMode {
    MAIN
}
