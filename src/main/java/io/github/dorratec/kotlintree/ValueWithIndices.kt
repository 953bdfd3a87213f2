package io.github.dorratec.kotlintree

// For only inner use. There is no need to expose to outside.
internal data class ValueWithIndices<T>(val indices: List<Int>, val value: T)
