/*
 * A Gson type adapter that writes a Date as text with milliseconds, always in UTC, and parses that
 * text back. JSON null maps to a null Date in both directions.
 */
package app.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads and writes dates as ISO-8601 text in UTC, such as "2024-05-01T10:15:30.000Z".
 */
class IsoDateAdapter : TypeAdapter<Date>() {
    /**
     * Builds a new formatter on each call because SimpleDateFormat holds mutable state and cannot
     * be shared across threads.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) out.nullValue() else out.value(format().format(value))
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Accepts any offset, for example "+02:00", and throws ParseException for text it cannot
        // read.
        return format().parse(reader.nextString())
    }
}
