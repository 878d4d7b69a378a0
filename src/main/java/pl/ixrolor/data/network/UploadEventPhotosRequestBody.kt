/*
 * Streams a JPEG byte array to OkHttp in 8192-byte chunks and reports progress after each chunk.
 * uploadedSoFar and totalSize are mutable refs, so several bodies can add to one running total
 * timed from startTime. Each report runs onProgress on the Main dispatcher before the next chunk
 * is written.
 */
package pl.ixrolor.data.network

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink

/**
 * Klasa RequestBody do wysyłania tablicy bajtów do wysyłania (wgrywania) pliku
 * do backendu z raportowaniem postępu
 */
class UploadEventPhotosRequestBody(
    private val bytes: ByteArray,
    private val uploadedSoFar: Ref.LongRef,
    private val startTime: Long,
    private val totalSize: Ref.LongRef,
    private val onProgress: (Long, Long, Double, Double) -> Unit
) : RequestBody() {
    
    override fun contentType(): MediaType? = "image/jpeg".toMediaTypeOrNull()
    
    override fun contentLength(): Long = bytes.size.toLong()
    
    override fun writeTo(sink: BufferedSink) {
            val bufferSize = 8192
        val buffer = Buffer()
        var byteOffset = 0

        while (byteOffset < bytes.size) {
            // The last chunk is shorter; for example, 20000 bytes are sent as 8192, 8192 and 3616.
            val bufferLength = minOf(bufferSize, bytes.size - byteOffset)
            val chunk = bytes.sliceArray(byteOffset until byteOffset + bufferLength)
            
            buffer.write(chunk)
            sink.write(buffer, chunk.size.toLong())
            buffer.clear()
            
            uploadedSoFar.element += chunk.size.toLong()
            val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
            // The speed is in KB per second measured since startTime, and it reads 0 while no
            // whole millisecond has passed. The progress is the shared uploaded count as a
            // fraction of totalSize.
            val uploadSpeed = if (elapsedTime > 0) (uploadedSoFar.element / 1024.0) / elapsedTime else 0.0
            val progress = uploadedSoFar.element.toDouble() / totalSize.element.toDouble()
            
            // runBlocking waits for the launched Main callback to finish, so reports arrive in
            // order and writing pauses until each one completes.
            runBlocking {
                launch(Dispatchers.Main) {
                    onProgress(uploadedSoFar.element, totalSize.element, uploadSpeed, progress)
                }
            }
            
            byteOffset += bufferLength
        }
    }
}
