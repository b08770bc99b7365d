package ren.ryt.library.view.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用户提供此节点的 id/(pid) 的变量数据类型，为针对数据模型实体（非treeNode自带节点）,
 *如树节点嵌套关系
 * treeNode
 {
 leaf: false
 expand: true
 index: null
 level: 1
 nodeId: "5"
 nodePid: "100"
 uniqueId: null
 data:dataIntent
 nodes: (3)
 [{…}, {…}, {…}]
 }

 * dataIntent
 {
 child: []
 id: "5"
 isGroup: "1"
 parentid: "100"
 }
 @see {treeNodeIdAttribute} && {@treeNodePidAttribute}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeId {
}
