/*
 * Serves as one Parcelable.Creator for 27 types: kinds 0 to 25 each pick a type, and any other
 * value falls through to ParcelableSequence. newArray and createFromParcel switch on the same
 * kind, so one creator yields arrays and instances of the same type. A branch either hands the
 * Parcel to the type's own constructor, builds a blank instance and reads fields in a fixed order,
 * or does both, reading extra fields after the constructor has taken its share. Nested values are
 * read through other types' CREATOR fields or class loaders, so their layouts must stay in step
 * with these reads.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import androidx.fragment.app.c_2
import androidx.fragment.app.d0_2
import androidx.fragment.app.j0_2
import androidx.fragment.app.n0_2
import androidx.fragment.app.r0_2
import androidx.versionedparcelable.ParcelImpl
import playback.PlaybackState
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.datepicker.b_2
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.m_2
import com.google.android.material.slider.f_2
import com.google.android.material.slider.h_2
import result.ActivityResult
import result.IntentSenderRequest
import resource.ParcelableResource
import info.ParcelableInfo
import widget.ParcelableFlag
import widget.ParcelableMarker
import state.ViewStateParcel
import holder.ParcelableHolder
import values.ValueParcel
import entry.ParcelableEntry
import bundle.ParcelableBundleHolder
import descriptors.ParcelableFileDescriptorPair
import layout.ParcelableRange
import layout.ParcelableSequence
import layout.ParcelableSize
import java.util.Locale

// One creator for many parcelable types; kind selects which type is built.
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Each kind returns a null-filled array of the type that createFromParcel builds for it, e.g.
     * kind 3 with size 4 gives four empty ValueParcel slots.
     */
    override fun newArray(size: Int): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<ParcelImpl>(size)
        1 -> arrayOfNulls<ViewStateParcel>(size)
        2 -> arrayOfNulls<ParcelableHolder>(size)
        3 -> arrayOfNulls<ValueParcel>(size)
        4 -> arrayOfNulls<ParcelableEntry>(size)
        5 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
        6 -> arrayOfNulls<c_2>(size)
        7 -> arrayOfNulls<d0_2>(size)
        8 -> arrayOfNulls<j0_2>(size)
        9 -> arrayOfNulls<n0_2>(size)
        10 -> arrayOfNulls<r0_2>(size)
        11 -> arrayOfNulls<PlaybackState>(size)
        12 -> arrayOfNulls<b_2>(size)
        13 -> arrayOfNulls<d_2>(size)
        14 -> arrayOfNulls<m_2>(size)
        15 -> arrayOfNulls<f_2>(size)
        16 -> arrayOfNulls<h_2>(size)
        17 -> arrayOfNulls<ActivityResult>(size)
        18 -> arrayOfNulls<IntentSenderRequest>(size)
        19 -> arrayOfNulls<ParcelableInfo>(size)
        20 -> arrayOfNulls<ParcelableMarker>(size)
        21 -> arrayOfNulls<ParcelableFlag>(size)
        22 -> arrayOfNulls<ParcelableBundleHolder>(size)
        23 -> arrayOfNulls<ParcelableFileDescriptorPair>(size)
        24 -> arrayOfNulls<ParcelableSize>(size)
        25 -> arrayOfNulls<ParcelableRange>(size)
        else -> arrayOfNulls<ParcelableSequence>(size)
    }

    /**
     * Reads consume the Parcel in sequence, so each branch must read fields in the same order and
     * with the same types the writer used, or every later read is shifted.
     */
    override fun createFromParcel(source: Parcel): Any? = when (kind) {
        0 -> ParcelImpl(source)
        1 -> {
            ViewStateParcel(0).apply {
                alpha = 255
                number = -2
                maxCharacterCount = -2
                maxNumber = -2
                visible = true
                id = source.readInt()
                // Boxed values go through readSerializable, so a null the writer stored comes back
                // as null, and the cast throws if the stream holds some other type.
                backgroundColor = source.readSerializable() as Int?
                textColor = source.readSerializable() as Int?
                textAppearance = source.readSerializable() as Int?
                shapeAppearance = source.readSerializable() as Int?
                shapeAppearanceOverlay = source.readSerializable() as Int?
                textShapeAppearance = source.readSerializable() as Int?
                textShapeAppearanceOverlay = source.readSerializable() as Int?
                alpha = source.readInt()
                // readString may return null, and so may the two content-description strings
                // below.
                text = source.readString()
                number = source.readInt()
                maxCharacterCount = source.readInt()
                maxNumber = source.readInt()
                contentDescription = source.readString()
                contentDescriptionNumberless = source.readString()
                contentDescriptionQuantity = source.readInt()
                // From here the layout repeats the earlier pattern, with a run of serializable
                // Ints followed by two Booleans and a Locale.
                gravity = source.readSerializable() as Int?
                horizontalPadding = source.readSerializable() as Int?
                verticalPadding = source.readSerializable() as Int?
                horizontalOffset = source.readSerializable() as Int?
                verticalOffset = source.readSerializable() as Int?
                horizontalOffsetWithText = source.readSerializable() as Int?
                verticalOffsetWithText = source.readSerializable() as Int?
                fontOffsetAdjustment = source.readSerializable() as Int?
                additionalHorizontalOffset = source.readSerializable() as Int?
                additionalVerticalOffset = source.readSerializable() as Int?
                visible = source.readSerializable() as Boolean?
                locale = source.readSerializable() as Locale?
                autoAdjust = source.readSerializable() as Boolean?
            }
        }
        2 -> {
            ParcelableHolder(source).apply {
                // The constructor consumes its fields first, so the writer must put this int after
                // them.
                state = source.readInt()
            }
        }
        3 -> {
            ValueParcel(source).apply {
                // readValue returns whatever boxed value was written, and the cast accepts only
                // null or an Int.
                value = source.readValue(ValueParcel::class.java.classLoader) as Int?
            }
        }
        4 -> ParcelableEntry(source)
        5 -> androidx.fragment.app.b_2(source)
        6 -> c_2(source)
        7 -> {
            d0_2().apply {
                c = source.readString()
                l = source.readInt()
            }
        }
        8 -> {
            j0_2().apply {
                o = null
                // createStringArrayList and createTypedArrayList return null when the writer
                // stored a null list, so these fields can end up null despite the empty lists set
                // here.
                p = ArrayList()
                q = ArrayList()
                c = source.createStringArrayList()
                l = source.createStringArrayList()
                // Nested items are read with the CREATOR of the types built by kinds 5, 6 and 7,
                // so those layouts are embedded in this one.
                m = source.createTypedArray(androidx.fragment.app.b_2.CREATOR)
                n = source.readInt()
                o = source.readString()
                p = source.createStringArrayList()
                q = source.createTypedArrayList(c_2.CREATOR)
                r = source.createTypedArrayList(d0_2.CREATOR)
            }
        }
        9 -> n0_2(source)
        10 -> {
            r0_2(source).apply {
                c = source.readString()
            }
        }
        11 -> {
            PlaybackState(source).apply {
                name = source.readString()
                progress = source.readFloat()
                // Only the int 1 maps to true, so a written 2 reads as not playing.
                playing = source.readInt() == 1
                folder = source.readString()
                repeatMode = source.readInt()
                repeatCount = source.readInt()
            }
        }
        12 -> {
            // The stream order is start, end, opening, validator, then an int, but the constructor
            // takes validator before opening, so argument order differs from read order.
            val start = source.readParcelable<m_2>(m_2::class.java.classLoader)
            val end = source.readParcelable<m_2>(m_2::class.java.classLoader)
            val opening = source.readParcelable<m_2>(m_2::class.java.classLoader)
            val validator = source.readParcelable<d_2>(d_2::class.java.classLoader)
            b_2(start, end, validator, opening, source.readInt())
        }
        13 -> d_2(source.readLong())
        // Two ints are read left to right and passed in that order to m_2.a.
        14 -> m_2.a(source.readInt(), source.readInt())
        15 -> {
            f_2(source).apply {
                c = source.readFloat()
                l = source.readFloat()
                // readList fills the new list with as many elements as the stream records,
                // resolving them with the Float class loader.
                m = ArrayList<Float>().also { source.readList(it, Float::class.java.classLoader) }
                n = source.readFloat()
                o = source.createBooleanArray()!![0]
            }
        }
        16 -> h_2(source)
        17 -> {
            val resultCode = source.readInt()
            // A leading int says whether an Intent follows: 0 means none was written and data is
            // null, and any other value reads the Intent inline through Intent.CREATOR.
            val data = if (source.readInt() == 0) {
                null
            } else {
                Intent.CREATOR.createFromParcel(source)
            }
            ActivityResult(resultCode, data)
        }
        18 -> {
            // The IntentSender must be present because the non-null assertion throws on null,
            // while the Intent may be null, and the two ints follow in constructor order.
            IntentSenderRequest(
                source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
                source.readParcelable<Intent>(Intent::class.java.classLoader),
                source.readInt(),
                source.readInt()
            )
        }
        19 -> {
            ParcelableInfo().apply {
                index = source.readInt()
                // Resolves the nested resource with ParcelableInfo's class loader and yields null
                // when none was written.
                resource = source.readParcelable<ParcelableResource>(ParcelableInfo::class.java.classLoader)
            }
        }
        20 -> {
            ParcelableMarker().apply {
                id = source.readInt()
            }
        }
        21 -> {
            ParcelableFlag(source).apply {
                // Any non-zero byte reads as true, e.g. 1 or -1.
                flag = source.readByte() != 0.toByte()
            }
        }
        22 -> {
            // Only field 2 (the bundle) is read; every other field is skipped.
            val end = SafeParcelReader.validateObjectHeader(source)
            var bundle: Bundle? = null
            while (source.dataPosition() < end) {
                val header = SafeParcelReader.readHeader(source)
                if (SafeParcelReader.getFieldId(header) != 2) {
                    // Skipping by the size in the field header keeps the stream aligned past
                    // fields this branch does not read.
                    SafeParcelReader.skipUnknownField(source, header)
                    continue
                }
                // If field 2 appears twice, the later value replaces the earlier one.
                bundle = SafeParcelReader.createBundle(source, header)
            }
            // Throws unless reading stopped exactly at end, which exposes a layout mismatch.
            SafeParcelReader.ensureAtEnd(source, end)
            ParcelableBundleHolder(bundle)
        }
        23 -> {
            val name = source.readString()
            val descriptor = ParcelFileDescriptor.CREATOR.createFromParcel(source)
            // Both descriptors are read before the null check so that logPath is taken from the
            // right position.
            val descriptor2 = ParcelFileDescriptor.CREATOR.createFromParcel(source)
            val logPath = source.readString()
            if (descriptor == null || descriptor2 == null) {
                null
            } else {
                // detachFd passes the raw descriptor ints to the pair, and the
                // ParcelFileDescriptor objects stop owning them.
                ParcelableFileDescriptorPair(name, descriptor.detachFd(), descriptor2.detachFd(), logPath)
            }
        }
        24 -> {
            ParcelableSize().apply {
                position = source.readInt()
                offset = source.readInt()
                // fromEnd is true only for the int 1.
                fromEnd = source.readInt() == 1
            }
        }
        25 -> {
            ParcelableRange().apply {
                position = source.readInt()
                direction = source.readInt()
                hasGap = source.readInt() == 1
                // A length of 0 or less leaves gaps unset. A length of 3 allocates three ints, and
                // readIntArray then reads its own length prefix and throws if that differs from
                // the array size.
                val length = source.readInt()
                if (length > 0) {
                    gaps = IntArray(length).also { source.readIntArray(it) }
                }
            }
        }
        else -> {
            ParcelableSequence().apply {
                anchorPosition = source.readInt()
                visibleAnchorPosition = source.readInt()
                offsetCount = source.readInt()
                // The counts work like the gap length in kind 25, so a zero or negative count
                // skips the array and leaves it unset.
                if (offsetCount > 0) {
                    offsets = IntArray(offsetCount).also { source.readIntArray(it) }
                }
                lookupCount = source.readInt()
                if (lookupCount > 0) {
                    lookup = IntArray(lookupCount).also { source.readIntArray(it) }
                }
                reversed = source.readInt() == 1
                fromEnd = source.readInt() == 1
                rtl = source.readInt() == 1
                // readArrayList resolves Parcelable elements with ParcelableRange's class loader
                // and returns null if the writer stored a null list.
                items = source.readArrayList(ParcelableRange::class.java.classLoader)
            }
        }
    }
}
