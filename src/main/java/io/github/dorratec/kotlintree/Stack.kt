package io.github.dorratec.kotlintree

/**
 * A last-in, first-out stack used by the tree walks.
 */
internal class Stack<E> {
  private val elements = ArrayList<E>()

  fun isNotEmpty(): Boolean = elements.isNotEmpty()

  /** Pushes [element] on top. */
  operator fun plusAssign(element: E) {
    elements.add(element)
  }

  /** Removes and returns the top element; throws NoSuchElementException when empty. */
  fun pop(): E {
    if (elements.isEmpty()) throw NoSuchElementException("Stack is empty")
    return elements.removeAt(elements.lastIndex)
  }
}
