package dvb;

import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;

import androidx.media3.common.util.ParsableBitArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.util.memo.e_2;

public final class AppInfoSectionParser extends SimpleMetadataDecoder {
    /**
     * Builds one AppInfoTable per application entry that has both a URL and a file name, and
     * returns null rather than an empty Metadata when none do.
     */
    private static Metadata parseAppInfoSection(ParsableBitArray sectionData) {
        ArrayList<AppInfoTable> applicationInfo = new ArrayList();
        sectionData.r(12);
        // The section length includes the trailing 4-byte CRC, which is not parsed.
        int sectionEnd = sectionData.d() + sectionData.h(12) - 4;
        // The remaining header fields are passed over after sectionEnd has been fixed from the
        // length field.
        sectionData.r(16);
        sectionData.r(28);
        sectionData.s(sectionData.h(12));
        sectionData.r(16);

        while(sectionData.d() < sectionEnd) {
            sectionData.r(48);
            int controlCode = sectionData.h(8);
            sectionData.r(4);
            int descriptorsLength = sectionData.h(12);
            int descriptorsEnd = sectionData.d() + descriptorsLength;
            // These are reset per entry so that a URL or file name from one application never
            // carries into the next.
            String url = null;
            String fileName = null;

            while(sectionData.d() < descriptorsEnd) {
                int descriptorTag = sectionData.h(8);
                int descriptorLength = sectionData.h(8);
                int nextDescriptorIndex = sectionData.d() + descriptorLength;
                if (descriptorTag == 2) {
                    int applicationType = sectionData.h(16);
                    sectionData.r(8);
                    if (applicationType == 3) {
                        // A descriptor may list several URLs, and each one overwrites url, so only
                        // the last is used.
                        while(sectionData.d() < nextDescriptorIndex) {
                            url = sectionData.l(sectionData.h(8), e_2.a);
                            int parameterSize = sectionData.h(8);

                            for(int param = 0; param < parameterSize; ++param) {
                                sectionData.s(sectionData.h(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    fileName = sectionData.l(descriptorLength, e_2.a);
                }

                // Jumping to the descriptor's end keeps parsing aligned whether or not its body
                // was fully read, and it skips unknown tags.
                sectionData.p(nextDescriptorIndex * 8);
            }

            // Jumping to the entry's end realigns the parser in the same way after the descriptor
            // loop.
            sectionData.p(descriptorsEnd * 8);
            if (url != null && fileName != null) {
                // For example, url "base/" and file name "start.html" give "base/start.html".
                String appUrl = url + fileName;
                applicationInfo.add(new AppInfoTable(controlCode, appUrl));
            }
        }

        return !applicationInfo.isEmpty() ? new Metadata(applicationInfo) : null;
    }

    @Override
    protected Metadata decode(MetadataInputBuffer buffer, ByteBuffer data) {
        // Only sections whose first byte is 116 are parsed; any other section yields null.
        return data.get() != 116 ? null : parseAppInfoSection(new ParsableBitArray(data.array(), data.limit()));
    }
}
