package io.github.dorratec.kotlintree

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
