/*
 * Decodes a DVB application information table section into Metadata holding one AppInfoTable per
 * application that has both a URL base and a file name. decode checks the first byte, then
 * parseAppInfoSection walks the section with a bit reader. It skips fixed-width header fields,
 * scans each application's descriptor loop for the two descriptor tags it reads, and joins the two
 * strings. It returns null when the first byte does not match or no entry produced both strings.
 */
package dvb;

import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;

import androidx.media3.common.util.ParsableBitArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.google.common.base.Charsets;

public final class AppInfoSectionParser extends SimpleMetadataDecoder {
    private static Metadata parseAppInfoSection(ParsableBitArray sectionData) {
        ArrayList<AppInfoTable> applicationInfo = new ArrayList();
        sectionData.skipBits(12);
        // The section length includes the trailing 4-byte CRC, which is not parsed.
        int sectionEnd = sectionData.getBytePosition() + sectionData.readBits(12) - 4;
        sectionData.skipBits(16);
        sectionData.skipBits(28);
        // Skips a byte count read from the next 12 bits, so a block of that length is passed over
        // without parsing.
        sectionData.skipBytes(sectionData.readBits(12));
        sectionData.skipBits(16);

        while(sectionData.getBytePosition() < sectionEnd) {
            sectionData.skipBits(48);
            int controlCode = sectionData.readBits(8);
            sectionData.skipBits(4);
            int descriptorsLength = sectionData.readBits(12);
            int descriptorsEnd = sectionData.getBytePosition() + descriptorsLength;
            String url = null;
            String fileName = null;

            while(sectionData.getBytePosition() < descriptorsEnd) {
                int descriptorTag = sectionData.readBits(8);
                int descriptorLength = sectionData.readBits(8);
                int nextDescriptorIndex = sectionData.getBytePosition() + descriptorLength;
                if (descriptorTag == 2) {
                    int applicationType = sectionData.readBits(16);
                    sectionData.skipBits(8);
                    if (applicationType == 3) {
                        // Several URL entries can appear in one descriptor, and each overwrites
                        // url, so the last one is used.
                        while(sectionData.getBytePosition() < nextDescriptorIndex) {
                            url = sectionData.readBytesAsString(sectionData.readBits(8), Charsets.US_ASCII);
                            int parameterSize = sectionData.readBits(8);

                            for(int param = 0; param < parameterSize; ++param) {
                                sectionData.skipBytes(sectionData.readBits(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    fileName = sectionData.readBytesAsString(descriptorLength, Charsets.US_ASCII);
                }

                // Seeks by bits (bytes times 8) to the descriptor end, so unread or partly read
                // descriptor bytes never shift the next tag.
                sectionData.setPosition(nextDescriptorIndex * 8);
            }

            sectionData.setPosition(descriptorsEnd * 8);
            if (url != null && fileName != null) {
                // For example, url "base/" and fileName "index.html" give "base/index.html".
                String appUrl = url + fileName;
                applicationInfo.add(new AppInfoTable(controlCode, appUrl));
            }
        }

        return !applicationInfo.isEmpty() ? new Metadata(applicationInfo) : null;
    }

    @Override
    protected Metadata decode(MetadataInputBuffer buffer, ByteBuffer data) {
        // The ParsableBitArray starts at array index 0, so the byte read by data.get() is read
        // again as part of the first 12 skipped bits.
        return data.get() != 116 ? null : parseAppInfoSection(new ParsableBitArray(data.array(), data.limit()));
    }
}
