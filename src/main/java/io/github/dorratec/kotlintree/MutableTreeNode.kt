package io.github.dorratec.kotlintree

/**
 * A tree node whose children can be added, removed and reordered in place.
 */
class MutableTreeNode<T> private constructor(
  override val value: T,
  override val children: MutableList<MutableTreeNode<T>>,
) : TreeNode<T> {

  override fun getOrNull(indices: List<Int>): MutableTreeNode<T>? {
    var node = this
    for (i in indices) {
      node = node.children.getOrNull(i) ?: return null
    }
    return node
  }

  /**
   * Visits this node and every descendant depth first, a parent before its children and
   * siblings in order, passing each node with its path of child indices from this node (empty
   * for this node itself). Each call gets the result of the previous one.
   */
  internal fun <R> foldNodeInternal(
    initialResult: R,
    operation: (acc: R, node: MutableTreeNode<T>, indices: List<Int>) -> R,
  ): R {
    var result = initialResult
    val stack = Stack<ValueWithIndices<MutableTreeNode<T>>>()
    stack += ValueWithIndices(emptyList(), this)
    while (stack.isNotEmpty()) {
      val (indices, node) = stack.pop()
      result = operation(result, node, indices)
      // Children go on last-first, so they come off, and are visited, in their own order.
      for (i in node.children.indices.reversed()) {
        stack += ValueWithIndices(indices + i, node.children[i])
      }
    }
    return result
  }

  companion object {
    /** A node with no children yet. */
    fun <T> of(value: T): MutableTreeNode<T> = MutableTreeNode(value, mutableListOf())
  }
}
