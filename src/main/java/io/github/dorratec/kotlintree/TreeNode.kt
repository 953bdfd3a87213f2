package io.github.dorratec.kotlintree

/**
 * A read-only view of a tree: a [value] and the ordered [children] below it. Every node is built
 * through [of] (or nodeOf/leafOf) and is really a [MutableTreeNode], which is what asMutable and
 * the flatten helpers rely on.
 */
interface TreeNode<out T> {
  val value: T
  val children: List<TreeNode<T>>

  /**
   * The node reached by following [indices] from this node, one child index per level; an empty
   * list gives this node. Null when an index is out of range at any level.
   */
  fun getOrNull(indices: List<Int>): TreeNode<T>? {
    var node: TreeNode<T> = this
    for (i in indices) {
      node = node.children.getOrNull(i) ?: return null
    }
    return node
  }

  /**
   * A new tree of the same shape whose values are [transform] of this tree's values.
   */
  fun <R> map(transform: (T) -> R): TreeNode<R> =
    MutableTreeNode.of(transform(value)).also { mapped ->
      children.mapTo(mapped.children) { it.map(transform).asMutable() }
    }

  companion object {
    /** A node with no children. */
    fun <T> of(value: T): TreeNode<T> = MutableTreeNode.of(value)

    /** A node holding [children] in the given order; the child nodes are kept, not copied. */
    fun <T> of(value: T, children: List<TreeNode<T>>): TreeNode<T> =
      MutableTreeNode.of(value).also { node ->
        children.mapTo(node.children) { it.asMutable() }
      }
  }
}

fun <T> nodeOf(value: T, children: List<TreeNode<T>>): TreeNode<T> = TreeNode.of(value, children)

fun <T> leafOf(value: T): TreeNode<T> = TreeNode.of(value)

fun <T> nodeOf(value: T, addChildren: (MutableTreeNode<T>) -> Unit): TreeNode<T> {
  return leafOf(value).asMutable().also(addChildren)
}

fun <T> TreeNode<T>.asMutable(): MutableTreeNode<T> = this as MutableTreeNode<T>

fun <T> TreeNode<T>.toMutable(): MutableTreeNode<T> {
  return asMutable()
    .foldNodeInternal(
      initialResult = MutableTreeNode.of(this.value)
    ) { acc, node, indices ->
      if (indices.isNotEmpty()) {
        val newNode = MutableTreeNode.of(node.value)
        // Dropping the last index gives the parent path; the root already exists as the initial
        // result.
        val parent = acc.getOrNull(indices.take(indices.size - 1))
        parent?.children?.add(newNode)
      }
      // The result is returned for future processing.
      acc
    }
}

fun <T> MutableTreeNode<MutableTreeNode<T>>.flatten(prepend: Boolean): TreeNode<T> {
  val root = value
  val stack = Stack<Pair<MutableTreeNode<MutableTreeNode<T>>, List<Int>>>()
    .apply {
      // Children are pushed in reverse so pops come in original order, placing each parent before
      // its own children.
      children.withIndex().reversed().forEach { (i, node) ->
        plusAssign(node to (listOf(i + if (prepend) root.children.size else 0)))
      }
    }

  while (stack.isNotEmpty()) {
    val (node, indices) = stack.pop()
    val value = node.value

    root.getOrNull(indices.take(indices.size - 1))?.children?.add(indices.last(), value)

    // With prepend, an index is shifted by the value's existing child count; e.g. 2 existing
    // children and i = 0 give position 2.
    node.children.withIndex().reversed().forEach { (i, node) ->
      stack.plusAssign(node to (indices + (i + if (prepend) value.children.size else 0)))
    }
  }

  return root
}

// Only mutable trees are supported here.
fun <T> TreeNode<TreeNode<T>>.flatten(prepend: Boolean): TreeNode<T> {
  if (this !is MutableTreeNode) throw Exception("TODO")
  return this
    .map {
      it.asMutable()
    } // it should be converted into MutableTreeNode<T>
    .asMutable()
    .flatten(prepend)
}
