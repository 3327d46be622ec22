package app.storage.export

import java.io.FileNotFoundException
import java.io.OutputStream

/**
 *
 * Writes content to a file in a custom path under [Environment.DIRECTORY_PICTURES]
 *
 */
abstract class ExportFile(relativePath: String, fileName: String) {

    @Throws(FileNotFoundException::class)
    abstract fun openOutputStream(): OutputStream

    abstract fun publish(onFileScannedCallback: () -> Unit)

    abstract fun deleteFile(): Boolean
}
