/*
 * Wraps Kotlin's java.io.File extensions as static methods so Java callers can use them. Every
 * helper except copyDirectory reports a missing file or an I/O failure as an empty, null or false
 * result rather than an exception.
 */
package app.network.util

import java.io.File
import java.io.IOException

/**
 * The file helpers that the drawing storage, the gallery export and the brush settings call.
 */
object FileUtils {

    /** Deletes the file or the whole directory; a missing file counts as deleted. */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

    /** Copies a drawing directory with all it holds; a missing source or an existing target throws. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyDirectory(source: File, target: File) {
        source.copyRecursively(target)
    }

    @JvmStatic
    fun createParentDirectories(file: File) {
        // A bare file name has no parent, so nothing is made; mkdirs also creates any missing
        // ancestors, and its result is dropped.
        file.parentFile?.mkdirs()
    }

    /** Never null: a missing or unreadable directory lists as empty. */
    @JvmStatic
    fun listFiles(directory: File): Array<File> = directory.listFiles() ?: emptyArray()

    /** Null when the file is missing or cannot be read. */
    @JvmStatic
    fun readText(file: File): String? =
        try {
            // Decodes the file as UTF-8, the default charset of Kotlin's readText.
            file.readText()
        } catch (e: IOException) {
            null
        }

    /**
     * Replaces the file's contents with the text in UTF-8 and returns false when the write fails
     * with an IOException.
     */
    @JvmStatic
    fun writeText(file: File, text: String): Boolean =
        try {
            file.writeText(text)
            true
        } catch (e: IOException) {
            false
        }
}
