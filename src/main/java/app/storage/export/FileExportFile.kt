/*
 * Export target backed by a plain File under the public Pictures directory. The constructor
 * creates the parent directories and an empty file. openOutputStream overwrites the file, and
 * publish asks the media scanner to index it, running the callback when the scan completes.
 */
package app.storage.export

import android.media.MediaScannerConnection
import android.os.Environment
import app.network.util.FileUtils
import com.dalnono.sketchbook.general.SBApplication
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream

class FileExportFile(relativePath: String, fileName: String) : ExportFile(relativePath, fileName) {

    val file: File

    init {
        val picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // No separator is inserted between relativePath and fileName, so "Sketches/" and "a.png"
        // give .../Pictures/Sketches/a.png.
        val filePath = picturesDirectory.path + "/" + relativePath + fileName
        file = File(filePath)

        FileUtils.createParentDirectories(file)
        if (!file.exists()) {
            // An existing file is reused; only a failed creation throws.
            if (!file.createNewFile()) throw RuntimeException("Could not load file: ${file.path}")
        }
    }

    @Throws(FileNotFoundException::class)
    override fun openOutputStream(): OutputStream {
        return FileOutputStream(file)
    }

    override fun publish(onFileScannedCallback: () -> Unit) {
        MediaScannerConnection.scanFile(
            SBApplication.getContext(), arrayOf(file.path), arrayOf("image/*"),
            ScanCallbackListener(onFileScannedCallback)
        )
    }

    override fun deleteFile(): Boolean {
        return file.delete()
    }
}
