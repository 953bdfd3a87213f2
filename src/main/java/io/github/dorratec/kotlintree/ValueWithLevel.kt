package io.github.dorratec.kotlintree

// For only inner use. There is no need to expose to outside.
internal data class ValueWithLevel<T>(val level: Int, val value: T)
