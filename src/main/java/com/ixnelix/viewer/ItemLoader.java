/*
 * Builds the list of sound clips that a viewer plays and hands it to a background preload thread.
 * load reads a clip count and one path per clip from a StringResources model. It resolves each
 * path to a document URL, wraps it in a SoundClip, appends it to the shared Vector, and then
 * starts the thread. The Vector is the one owned by the internal SoundBank, so the thread and this
 * loader see the same list. size and getClip read that list, and destroyResource stops the thread,
 * releases every clip and drops all references, so it must come last.
 */
package com.ixnelix.viewer;

import java.util.Vector;

import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;

public class ItemLoader {
    /**
     * Owning viewer; each SoundClip is built with it, and destroyResource sets it to null.
     */
    TWViewer viewer;
    // the preload thread walks the clip list of a sound bank: this loader's clips are that list
    final SoundBank bank = new SoundBank(null);
    /**
     * Same Vector object as bank.clips, so clips added here are visible to the preload thread. It
     * is volatile because destroyResource replaces it with null while that thread may still be
     * running.
     */
    volatile Vector clips = bank.clips;
    /**
     * Created at construction but started only at the end of load; a Java Thread can be started
     * once, so a second call to load throws IllegalThreadStateException at start.
     */
    Thread loaderThread = new TaskRunner(bank);
    /**
     * Public static byte table filled by the static initializer below and shared by every
     * instance.
     */
    public static byte[] data;

    public ItemLoader(TWViewer viewer) {
        this.viewer = viewer;
    }

    public void load(StringResources model, ProgressListener listener) {
        // The count comes from the model as text under a key built by decodeString.
        String countText = model.getString(decodeString(""));

        //clips的数目
        int count = ImageUtils.parseInt(countText);
        try {
            int i = 0;
            // flag alternates between "check the bound" (true) and "add one clip" (false). With
            // altMode off it starts true, so the bound is tested before every add and count 3
            // yields clips 0, 1 and 2. With altMode on, the first clip is created before any bound
            // test.
            boolean flag = !Globals.altMode;

            while (true) {
                if (flag) {
                    // Stops once i reaches count; a count of 0 or less, in normal mode, adds
                    // nothing.
                    if (i >= count) {
                        break;
                    }

                    flag = false;
                } else {
                    // The per-clip key is the index followed by a decoded suffix; for i = 2 it
                    // starts with "2".
                    String clipPath = model.getString(i + decodeString(""));

                    // Relative paths are resolved against the document before the clip is created,
                    // so each SoundClip receives a full URL.
                    SoundClip clip = new SoundClip(this.viewer, ImageUtils
                            .resolveDocumentUrl(clipPath));
                    clips.addElement(clip);

                    // i advances only after a successful add, so when an exception leaves the
                    // loop, i equals the number of clips actually stored.
                    ++i;
                    flag = true;
                }
            }
        } catch (Exception e) {
        }

        // Started only after the list is filled, so the preload thread begins with every clip that
        // loaded.
        loaderThread.start();
    }

    //获取clip的个数
    public int size() {
        // Reads the live Vector; it throws NullPointerException after destroyResource has set
        // clips to null.
        return this.clips.size();
    }

    //获取指定的clip
    public SoundClip getClip(int index) {
        // The negative-index guard applies only in normal mode. With altMode on, a negative index
        // falls through to elementAt, which throws ArrayIndexOutOfBoundsException.
        boolean q = Globals.altMode;
        if (!q) {
            if (index < 0) {
                return null;
            }
        }

        // Indexes at or past the end return null instead of throwing, so callers must check for
        // null.
        if (index < this.clips.size()) {
            return (SoundClip) this.clips.elementAt(index);
        }

        return null;
    }

    //销毁资源
    public void destroyResource() {
        // The preload thread is stopped first, before the clips it walks are destroyed. The
        // meaning of the numeric arguments lives in ImageUtils.stopThread.
        ImageUtils.stopThread(this.loaderThread, decodeString(""), 100, 0);
        this.loaderThread = null;
        // The size is taken once; between 0 and size - 1, getClip always returns a stored element,
        // so the loop never dereferences null.
        int size = this.clips.size();

        for(int i = 0; i < size; ++i) {
            this.getClip(i).destroyResource();
        }

        // Clearing this Vector also empties bank.clips, because both fields refer to the same
        // object.
        this.clips.removeAllElements();
        // After this, size and getClip throw NullPointerException, so the loader cannot be reused.
        this.clips = null;
        this.viewer = null;
    }

    //解码混淆的字符串
    private static String decodeString(String string) {
        // XORs each character with a mask chosen by its position modulo 5 and returns a new
        // String. Applying it twice gives back the input, since x ^ m ^ m == x.
        char[] data = string.toCharArray();
        int loop = data.length;
        int xor = 0;
        // An empty input sets done at once, so the loop body never runs and an empty string comes
        // back.
        boolean done = loop == 0;
        while (true) {
            if (!done) {
                char mask = 0;
                // The mask cycle repeats every five characters; index 7 uses 7 % 5 = 2, so the
                // mask is 27, and index 10 uses 10 % 5 = 0, so the mask is 60.
                switch (xor % 5) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    default:
                        mask = 31;
                }
                // Every mask is below 128, so the XOR changes only the low seven bits of each char
                // and the result always fits back into a char.
                data[xor] = (char) (data[xor] ^ mask);
                ++xor;
                done = xor >= loop;
                continue;
            }

            // Works on a copy from toCharArray, so the caller's string is left unchanged.
            return new String(data);
        }
    }

    static {
        // The array length is 4201 - 3530 = 671, so valid indices run from 0 to 670. Any index not
        // assigned below keeps Java's default value of zero.
        byte[] data = new byte[4201 - 3530];
        data[0] = 25;
        data[1] = 64;
        data[2] = -103;
        data[3] = 48;
        data[4] = 64;
        data[5] = 12;
        data[6] = 8;
        data[7] = -121;
        data[8] = -59;
        data[9] = 36;
        data[10] = 50;
        data[11] = 73;
        data[12] = -108;
        data[13] = 49;
        data[14] = -97;
        data[15] = -48;
        data[16] = -88;
        data[17] = -108;
        data[18] = -23;
        data[19] = -124;
        data[20] = 46;
        data[21] = -87;
        data[22] = 71;
        data[23] = -91;
        data[24] = 48;
        data[25] = 8;
        data[27] = 33;
        data[28] = -7;
        data[29] = 4;
        data[30] = 5;
        data[31] = 50;
        data[33] = 50;
        data[35] = 44;
        data[36] = -10;
        data[38] = 93;
        data[40] = 10;
        data[42] = 10;
        data[45] = 6;
        data[46] = 25;
        data[47] = 64;
        data[48] = -103;
        data[49] = 48;
        data[50] = 64;
        data[51] = 12;
        data[52] = 8;
        data[53] = -121;
        data[54] = -59;
        data[55] = 36;
        data[56] = 50;
        data[57] = 73;
        data[58] = -108;
        data[59] = 49;
        data[60] = -97;
        data[61] = -48;
        data[62] = -88;
        data[63] = -108;
        data[64] = -23;
        data[65] = -124;
        data[66] = 46;
        data[67] = -87;
        data[68] = 71;
        data[69] = -91;
        data[70] = 48;
        data[71] = 8;
        data[73] = 33;
        data[74] = -7;
        data[75] = 4;
        data[76] = 5;
        data[77] = 50;
        data[79] = 50;
        data[81] = 44;
        data[82] = -19;
        data[84] = -126;
        data[86] = 10;
        data[88] = 10;
        data[91] = 6;
        data[92] = 25;
        data[93] = 64;
        data[94] = -103;
        data[95] = 48;
        data[96] = 64;
        data[97] = 12;
        data[98] = 8;
        data[99] = -121;
        data[100] = -59;
        data[101] = 36;
        data[102] = 50;
        data[103] = 73;
        data[104] = -108;
        data[105] = 49;
        data[106] = -97;
        data[107] = -48;
        data[108] = -88;
        data[109] = -108;
        data[110] = -23;
        data[111] = -124;
        data[112] = 46;
        data[113] = -87;
        data[114] = 71;
        data[115] = -91;
        data[116] = 48;
        data[117] = 8;
        data[119] = 33;
        data[120] = -7;
        data[121] = 4;
        data[122] = 5;
        data[123] = 50;
        data[125] = 50;
        data[127] = 44;
        data[128] = 99;
        data[130] = 98;
        data[132] = 122;
        data[134] = 70;
        data[137] = 6;
        data[138] = -111;
        data[139] = 64;
        data[140] = -104;
        data[141] = 108;
        data[142] = 72;
        data[143] = 44;
        data[144] = 26;
        data[145] = -113;
        data[146] = -56;
        data[147] = -92;
        data[148] = 114;
        data[149] = -55;
        data[150] = 108;
        data[151] = 58;
        data[152] = -97;
        data[153] = -48;
        data[154] = -88;
        data[155] = 116;
        data[156] = 74;
        data[157] = -83;
        data[158] = 90;
        data[159] = -81;
        data[160] = -40;
        data[161] = -84;
        data[162] = 118;
        data[163] = -53;
        data[164] = -19;
        data[165] = 122;
        data[166] = -65;
        data[167] = -32;
        data[168] = -80;
        data[169] = 120;
        data[170] = 76;
        data[171] = 46;
        data[172] = -101;
        data[173] = -49;
        data[174] = -24;
        data[175] = -76;
        data[176] = 122;
        data[177] = -51;
        data[178] = 110;
        data[179] = -69;
        data[180] = -33;
        data[181] = -16;
        data[182] = -72;
        data[183] = 124;
        data[184] = 78;
        data[185] = -81;
        data[186] = -37;
        data[187] = -17;
        data[188] = -8;
        data[189] = -68;
        data[190] = 126;
        data[191] = -49;
        data[192] = -17;
        data[193] = -5;
        data[194] = -1;
        data[195] = -128;
        data[196] = -127;
        data[197] = -126;
        data[198] = -125;
        data[199] = -124;
        data[200] = -123;
        data[201] = -122;
        data[202] = -121;
        data[203] = -120;
        data[204] = -119;
        data[205] = -118;
        data[206] = -117;
        data[207] = -116;
        data[208] = -115;
        data[209] = -114;
        data[210] = -113;
        data[211] = -112;
        data[212] = -111;
        data[213] = -110;
        data[214] = -109;
        data[215] = -108;
        data[216] = -107;
        data[217] = -106;
        data[218] = -105;
        data[219] = -104;
        data[220] = -103;
        data[221] = -102;
        data[222] = -101;
        data[223] = -100;
        data[224] = -99;
        data[225] = -98;
        data[226] = -97;
        data[227] = -96;
        data[228] = -95;
        data[229] = -94;
        data[230] = -93;
        data[231] = -92;
        data[232] = -91;
        data[233] = -90;
        data[234] = -89;
        data[235] = -88;
        data[236] = -87;
        data[237] = -86;
        data[238] = -85;
        data[239] = -84;
        data[240] = -83;
        data[241] = -82;
        data[242] = -81;
        data[243] = -80;
        data[244] = -79;
        data[245] = -78;
        data[246] = -77;
        data[247] = -76;
        data[248] = -75;
        data[249] = -74;
        data[250] = -73;
        data[251] = -72;
        data[252] = -71;
        data[253] = -70;
        data[254] = 118;
        data[255] = 1;
        data[256] = -67;
        data[257] = 1;
        data[258] = -75;
        data[259] = -66;
        data[260] = -63;
        data[261] = -65;
        data[262] = -78;
        data[263] = -62;
        data[264] = -66;
        data[265] = -60;
        data[266] = -59;
        data[267] = -58;
        data[268] = -80;
        data[269] = -56;
        data[270] = -55;
        data[271] = -81;
        data[272] = -53;
        data[273] = -67;
        data[274] = -79;
        data[275] = -50;
        data[276] = -61;
        data[277] = -54;
        data[278] = -56;
        data[279] = -77;
        data[280] = -53;
        data[281] = -64;
        data[282] = -52;
        data[283] = 65;
        data[285] = 33;
        data[286] = -7;
        data[287] = 4;
        data[288] = 5;
        data[289] = 50;
        data[291] = 50;
        data[293] = 44;
        data[294] = 99;
        data[296] = 98;
        data[298] = 85;
        data[300] = 81;
        data[303] = 6;
        data[304] = -122;
        data[305] = -64;
        data[306] = -104;
        data[307] = 108;
        data[308] = 72;
        data[309] = 44;
        data[310] = 26;
        data[311] = -113;
        data[312] = -56;
        data[313] = -92;
        data[314] = 114;
        data[315] = -55;
        data[316] = 108;
        data[317] = 58;
        data[318] = -97;
        data[319] = -48;
        data[320] = -88;
        data[321] = 116;
        data[322] = 74;
        data[323] = -83;
        data[324] = 90;
        data[325] = -81;
        data[326] = -40;
        data[327] = -84;
        data[328] = 118;
        data[329] = -53;
        data[330] = -19;
        data[331] = 122;
        data[332] = -65;
        data[333] = -32;
        data[334] = -80;
        data[335] = 120;
        data[336] = 76;
        data[337] = 46;
        data[338] = -101;
        data[339] = -49;
        data[340] = -24;
        data[341] = -76;
        data[342] = 122;
        data[343] = -51;
        data[344] = 110;
        data[345] = -69;
        data[346] = -33;
        data[347] = -16;
        data[348] = -72;
        data[349] = 124;
        data[350] = 78;
        data[351] = -81;
        data[352] = -37;
        data[353] = -17;
        data[354] = -8;
        data[355] = -68;
        data[356] = 126;
        data[357] = -49;
        data[358] = -17;
        data[359] = -5;
        data[360] = -1;
        data[361] = -128;
        data[362] = -127;
        data[363] = -126;
        data[364] = -125;
        data[365] = -124;
        data[366] = -123;
        data[367] = -122;
        data[368] = -121;
        data[369] = -120;
        data[370] = -119;
        data[371] = -118;
        data[372] = -117;
        data[373] = -116;
        data[374] = -115;
        data[375] = -114;
        data[376] = -113;
        data[377] = -112;
        data[378] = -111;
        data[379] = -110;
        data[380] = -109;
        data[381] = -108;
        data[382] = -107;
        data[383] = -106;
        data[384] = -105;
        data[385] = -104;
        data[386] = -103;
        data[387] = -102;
        data[388] = -101;
        data[389] = -100;
        data[390] = -99;
        data[391] = -98;
        data[392] = -97;
        data[393] = -96;
        data[394] = -95;
        data[395] = -94;
        data[396] = -93;
        data[397] = -92;
        data[398] = -91;
        data[399] = -90;
        data[400] = -89;
        data[401] = -88;
        data[402] = -87;
        data[403] = -86;
        data[404] = -85;
        data[405] = -84;
        data[406] = -83;
        data[407] = -82;
        data[408] = -81;
        data[409] = 72;
        data[410] = 1;
        data[411] = -78;
        data[412] = 1;
        data[413] = -112;
        data[414] = -77;
        data[415] = -74;
        data[416] = -76;
        data[417] = -115;
        data[418] = -73;
        data[419] = -77;
        data[420] = -71;
        data[421] = -70;
        data[422] = -69;
        data[423] = -117;
        data[424] = -67;
        data[425] = -66;
        data[426] = -118;
        data[427] = -64;
        data[428] = -78;
        data[429] = -116;
        data[430] = -61;
        data[431] = -72;
        data[432] = -65;
        data[433] = -67;
        data[434] = -114;
        data[435] = -64;
        data[436] = -75;
        data[437] = -63;
        data[438] = 65;
        data[440] = 33;
        data[441] = -7;
        data[442] = 4;
        data[443] = 5;
        data[444] = 50;
        data[446] = 50;
        data[448] = 44;
        data[449] = -118;
        data[451] = -96;
        data[453] = 10;
        data[455] = 10;
        data[458] = 6;
        data[459] = 25;
        data[460] = 64;
        data[461] = -103;
        data[462] = 48;
        data[463] = 64;
        data[464] = 12;
        data[465] = 8;
        data[466] = -121;
        data[467] = -59;
        data[468] = 36;
        data[469] = 50;
        data[470] = 73;
        data[471] = -108;
        data[472] = 49;
        data[473] = -97;
        data[474] = -48;
        data[475] = -88;
        data[476] = -108;
        data[477] = -23;
        data[478] = -124;
        data[479] = 46;
        data[480] = -87;
        data[481] = 71;
        data[482] = -91;
        data[483] = 48;
        data[484] = 8;
        data[486] = 33;
        data[487] = -7;
        data[488] = 4;
        data[489] = 5;
        data[490] = 50;
        data[492] = 50;
        data[494] = 44;
        data[495] = 110;
        data[497] = -123;
        data[499] = 10;
        data[501] = 10;
        data[504] = 6;
        data[505] = 25;
        data[506] = 64;
        data[507] = -103;
        data[508] = 48;
        data[509] = 64;
        data[510] = 12;
        data[511] = 8;
        data[512] = -121;
        data[513] = -59;
        data[514] = 36;
        data[515] = 50;
        data[516] = 73;
        data[517] = -108;
        data[518] = 49;
        data[519] = -97;
        data[520] = -48;
        data[521] = -88;
        data[522] = -108;
        data[523] = -23;
        data[524] = -124;
        data[525] = 46;
        data[526] = -87;
        data[527] = 71;
        data[528] = -91;
        data[529] = 48;
        data[530] = 8;
        data[532] = 33;
        data[533] = -7;
        data[534] = 4;
        data[535] = 5;
        data[536] = 50;
        data[538] = 50;
        data[540] = 44;
        data[541] = 99;
        data[543] = 95;
        data[545] = 10;
        data[547] = 10;
        data[550] = 6;
        data[551] = 25;
        data[552] = 64;
        data[553] = -103;
        data[554] = 48;
        data[555] = 64;
        data[556] = 12;
        data[557] = 8;
        data[558] = -121;
        data[559] = -59;
        data[560] = 36;
        data[561] = 50;
        data[562] = 73;
        data[563] = -108;
        data[564] = 49;
        data[565] = -97;
        data[566] = -48;
        data[567] = -88;
        data[568] = -108;
        data[569] = -23;
        data[570] = -124;
        data[571] = 46;
        data[572] = -87;
        data[573] = 71;
        data[574] = -91;
        data[575] = 48;
        data[576] = 8;
        data[578] = 33;
        data[579] = -7;
        data[580] = 4;
        data[581] = 5;
        data[582] = 50;
        data[584] = 50;
        data[586] = 44;
        data[587] = 108;
        data[589] = 59;
        data[591] = 10;
        data[593] = 10;
        data[596] = 6;
        data[597] = 25;
        data[598] = 64;
        data[599] = -103;
        data[600] = 48;
        data[601] = 64;
        data[602] = 12;
        data[603] = 8;
        data[604] = -121;
        data[605] = -59;
        data[606] = 36;
        data[607] = 50;
        data[608] = 73;
        data[609] = -108;
        data[610] = 49;
        data[611] = -97;
        data[612] = -48;
        data[613] = -88;
        data[614] = -108;
        data[615] = -23;
        data[616] = -124;
        data[617] = 46;
        data[618] = -87;
        data[619] = 71;
        data[620] = -91;
        data[621] = 48;
        data[622] = 8;
        data[624] = 33;
        data[625] = -7;
        data[626] = 4;
        data[627] = 5;
        data[628] = 50;
        data[630] = 50;
        data[632] = 44;
        data[633] = -122;
        data[635] = 31;
        data[637] = 10;
        data[639] = 10;
        data[642] = 6;
        data[643] = 25;
        data[644] = 64;
        data[645] = -103;
        data[646] = 48;
        data[647] = 64;
        data[648] = 12;
        data[649] = 8;
        data[650] = -121;
        data[651] = -59;
        data[652] = 36;
        data[653] = 50;
        data[654] = 73;
        data[655] = -108;
        data[656] = 49;
        data[657] = -97;
        data[658] = -48;
        data[659] = -88;
        data[660] = -108;
        data[661] = -23;
        data[662] = -124;
        data[663] = 46;
        data[664] = -87;
        data[665] = 71;
        data[666] = -91;
        data[667] = 48;
        data[668] = 8;
        data[670] = 59;
        // The table is published to the static field only after every entry is set, and class
        // initialization finishes before any other code can read it.
        ItemLoader.data = data;
    }
}
