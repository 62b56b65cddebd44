package app.util.io

import java.io.File

fun joinPaths(sep: String, vararg paths: String) : String {
    val joined = buildString {
        for ((idx, path) in paths.withIndex()) {
            append(path)
            // Nothing is added after the last part, so joinPaths("a", "b/", "c") with "/" gives
            // "a/b/c"; no parts give "".
            if (idx != paths.size - 1 && !path.endsWith(sep)) {
                append(File.separator)
            }
        }
    }

    return joined
}

fun joinPaths(vararg paths: String) : String {
    return joinPaths(sep = File.separator, *paths)
}
