/*
 * Export target backed by a MediaStore image row on the primary external volume, addressed by uri
 * rather than by a path. The constructor inserts a pending row named fileName under
 * Pictures/relativePath. Callers write through openOutputStream; then publish clears the pending
 * flag, or deleteFile removes the row.
 */
package app.storage.export

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.dalnono.sketchbook.general.SBApplication
import java.io.FileNotFoundException
import java.io.OutputStream

class MediaStoreFile(relativePath: String, fileName: String) : ExportFile(relativePath, fileName) {

    private val resolver: ContentResolver = SBApplication.getContext().contentResolver
    val uri: Uri

    init {

        val collectionUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        val imageValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + relativePath)
            // IS_PENDING 1 hides the entry from other apps while its bytes are being written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        uri = resolver.insert(collectionUri, imageValues)!!
    }

    /**
     * Clearing IS_PENDING makes the image visible; onFileScannedCallback then runs at once.
     */
    override fun publish(onFileScannedCallback: () -> Unit) {
        val imageValues = ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }
        resolver.update(uri, imageValues, null, null)
        onFileScannedCallback()
    }

    @Throws(FileNotFoundException::class)
    override fun openOutputStream(): OutputStream {
        return resolver.openOutputStream(uri)!!
    }

    override fun deleteFile(): Boolean {
        val rowCount = resolver.delete(uri, null, null)

        if (rowCount > 1)
            throw RuntimeException() // If this is the case something is really wrong

        // One deleted row gives true; zero rows, for example when the row is already gone, gives
        // false.
        return rowCount == 1
    }
}
