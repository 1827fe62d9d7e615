/*
 * Implements JCConfig's call settings by reading and writing the native call database through
 * MtcCallDb. Each setter reports success by comparing the native result with MtcConstants.ZOK. The
 * constructor installs a CallImpl as the call field. The codec enable and priority setters also
 * save the profile provision through MtcProf after each change, while the video ARS and
 * smooth-mode setters do not.
 */
package com.zenrimex.cloud;

import com.justalk.cloud.lemon.MtcCallDb;
import com.justalk.cloud.lemon.MtcConstants;
import com.justalk.cloud.lemon.MtcProf;

public class JCConfigImpl extends JCConfig {
    JCConfigImpl() {
        call = new CallImpl();
    }

    class CallImpl implements Call {

        @Override
        public boolean setVideoArs(boolean enable) {
            // Enabling writes a fixed bitrate of 0 and disabling writes 500. getVideoArs treats
            // only 0 as enabled, so any other stored value reads as disabled.
            long ret = enable ? MtcCallDb.Mtc_CallDbSetVideoArsFixBitrate(0)
                    : MtcCallDb.Mtc_CallDbSetVideoArsFixBitrate(500);
            return ret == MtcConstants.ZOK;
        }

        @Override
        public boolean getVideoArs() {
            return MtcCallDb.Mtc_CallDbGetVideoArsFixBitrate() == 0;
        }

        @Override
        public boolean setVideoSmoothMode(boolean enable) {
            // Writes mode 1 to enable and 0 to disable. getVideoSmoothMode reports true only for
            // 1.
            long ret = enable ? MtcCallDb.Mtc_CallDbSetResolutionControlMode(1) : MtcCallDb.Mtc_CallDbSetResolutionControlMode(0);
            return ret == MtcConstants.ZOK;
        }

        @Override
        public boolean getVideoSmoothMode() {
            return MtcCallDb.Mtc_CallDbGetResolutionControlMode() == 1;
        }

        @Override
        public String[] getEnableAudioCodec() {
            // Walks the priority slots from 0 to count-1, so the array is ordered by priority. A
            // count of 0 yields an empty array.
            int count = (int) MtcCallDb.Mtc_CallDbGetAudioCodecCount();
            String[] codecs = new String[count];
            for (int i = 0; i < count; i++) {
                codecs[i] = MtcCallDb.Mtc_CallDbGetAudioCodecByPriority((short) i);
            }
            return codecs;
        }

        @Override
        public String[] getSupportAudioCodec() {
            int count = (int) MtcCallDb.Mtc_CallDbGetSuptAudioCodecCount();
            String[] codecs = new String[count];
            for (int i = 0; i < count; i++) {
                // Supported codecs are read by plain index, not by priority, so their order is
                // whatever the native list holds.
                codecs[i] = MtcCallDb.Mtc_CallDbGetSuptAudioCodec(i);
            }
            return codecs;
        }

        @Override
        public boolean setAudioCodecEnable(String codec, boolean enable) {
            // Bitwise OR on longs evaluates both operands, so the provision is saved even when the
            // enable call fails. The method returns true only when the OR of both codes equals
            // ZOK.
            long ret = MtcCallDb.Mtc_CallDbSetAudioCodecEnable(codec, enable) | MtcProf.Mtc_ProfSaveProvision();
            return ret == MtcConstants.ZOK;
        }

        @Override
        public boolean setAudioCodecByPriority(String codec, short priority) {
            // The priority is stored with the same combined-result rule as setAudioCodecEnable,
            // followed by a provision save.
            long ret = MtcCallDb.Mtc_CallDbSetAudioCodecByPriority(codec, priority) | MtcProf.Mtc_ProfSaveProvision();
            return ret == MtcConstants.ZOK;
        }

        @Override
        public String[] getEnableVideoCodec() {
            int count = (int) MtcCallDb.Mtc_CallDbGetVideoCodecCount();
            String[] codecs = new String[count];
            for (int i = 0; i < count; i++) {
                // Video codecs are listed by priority in the same way as audio, with index i cast
                // to short.
                codecs[i] = MtcCallDb.Mtc_CallDbGetVideoCodecByPriority((short) i);
            }
            return codecs;
        }

        @Override
        public String[] getSupportVideoCodec() {
            int count = (int) MtcCallDb.Mtc_CallDbGetSuptVideoCodecCount();
            String[] codecs = new String[count];
            for (int i = 0; i < count; i++) {
                codecs[i] = MtcCallDb.Mtc_CallDbGetSuptVideoCodec(i);
            }
            return codecs;
        }

        @Override
        public boolean setVideoCodecEnable(String codec, boolean enable) {
            // Uses the same pattern as the audio setters: both native calls always run, and their
            // ORed codes must equal ZOK.
            long ret = MtcCallDb.Mtc_CallDbSetVideoCodecEnable(codec, enable) | MtcProf.Mtc_ProfSaveProvision();
            return ret == MtcConstants.ZOK;
        }

        @Override
        public boolean setVideoCodecByPriority(String codec, short priority) {
            long ret = MtcCallDb.Mtc_CallDbSetVideoCodecByPriority(codec, priority) | MtcProf.Mtc_ProfSaveProvision();
            return ret == MtcConstants.ZOK;
        }
    }

}
