/*
 * Holds three byte arrays as interface constants. Each is created once, when the interface is
 * first initialized, and is then reachable from every class that names or implements the
 * interface. Two of them are 26-byte arrays: one comes from buildTableKey and the other is
 * allocated directly. The third is a 690-byte table that buildWaitPix2 fills slot by slot. The
 * fields are initialized in declaration order (tableKey, then xorKey, then waitPix2), so a builder
 * may only read fields declared above it. No member here reads or changes the arrays after
 * building them.
 */
package com.ixnelix.viewer;

/**
 * Holds shared byte tables. Each field is a fixed reference to an array whose contents any code
 * can change.
 */
public interface KeyTables {
    /**
     * Interface fields are initialized in textual order when the interface is first initialized.
     * So this runs before xorKey and waitPix2 are set, and buildTableKey must not read either of
     * them while they are still null. Reading any one field triggers that initialization, which
     * also builds the 690-byte table below.
     */
    static final byte[] tableKey = buildTableKey();

    /**
     * Returns a fresh 26-byte array on each call. Any entry not assigned here is 0.
     */
    static byte[] buildTableKey() {
        // the 26-entry table key
        byte[] table = new byte[26];
        // Only the first call, made while the interface is initialized, has its result stored in
        // tableKey. Later calls return separate arrays, so writing into one of those never changes
        // tableKey.
        return table;
    }

    // the 26-byte key
    static final byte[] xorKey = new byte[26];


    /**
     * Like every interface field, this is implicitly public, static and final even without the
     * keywords, so one array is shared by every implementer. Final fixes only the reference. Any
     * code can still overwrite its elements, and every reader then sees the change.
     */
    final byte[] waitPix2 = buildWaitPix2();

    /**
     * Returns a new 690-byte array on each call, so a caller that needs a copy nobody else can
     * change can call this instead of reading waitPix2. Static interface methods are not inherited
     * by implementing classes and must be called as KeyTables.buildWaitPix2().
     */
    static byte[] buildWaitPix2() {
        // Java zero-fills a new array, and the nine slots marked 0 below rely on that because they
        // are never assigned. Pre-filling the array with anything else would silently change those
        // slots. The length must be the highest index written, 689, plus one, or the last
        // assignment throws ArrayIndexOutOfBoundsException.
        byte[] pixels = new byte[690];
        // Every literal is a signed Java byte and must stay within -128 to 127. For example, an
        // unsigned value of 200 has to be written as -56, because 200 - 256 = -56.
        pixels[0] = 73; pixels[1] = 51; pixels[2] = -15; pixels[3] = -53; pixels[4] = -107; pixels[5] = 106; pixels[6] = 121; pixels[7] = -29;
        // Each statement names its index, so a row can hold any number of assignments and the
        // statements can be reordered freely. This row and the next four hold eight each, starting
        // at 8, 16, 24, 32 and 40.
        pixels[8] = -45; pixels[9] = -59; pixels[10] = 63; pixels[11] = 55; pixels[12] = -62; pixels[13] = -63; pixels[14] = -61; pixels[15] = -11;
        pixels[16] = -49; pixels[17] = -39; pixels[18] = -33; pixels[19] = 59; pixels[20] = -118; pixels[21] = 47; pixels[22] = -107; pixels[23] = 60;
        pixels[24] = 125; pixels[25] = 15; pixels[26] = -4; pixels[27] = 65; pixels[28] = -75; pixels[29] = -127; pixels[30] = 5; pixels[31] = -13;
        pixels[32] = -23; pixels[33] = -73; pixels[34] = -56; pixels[35] = 99; pixels[36] = -67; pixels[37] = -39; pixels[38] = -107; pixels[39] = -43;
        pixels[40] = 90; pixels[41] = 3; pixels[42] = 22; pixels[43] = 104; pixels[44] = -32; pixels[45] = 34; pixels[46] = -125; pixels[47] = -115;
        // This row stops at 54, which leaves 55 as the first unassigned slot. Every value is
        // written by explicit index, so nothing after the gap shifts to fill it.
        pixels[48] = 54; pixels[49] = -60; pixels[50] = 4; pixels[51] = 30; pixels[52] = -16; pixels[53] = -58; pixels[54] = -43;
        // index 55 为 0
        pixels[56] = 10; pixels[57] = -28; pixels[58] = -9; pixels[59] = 32; pixels[60] = 36; pixels[61] = -36; pixels[62] = 17; pixels[63] = 70;
        // This row ends at 69 after six assignments, so the row after the next gap resumes at 71.
        pixels[64] = -1; pixels[65] = -31; pixels[66] = 6; pixels[67] = -24; pixels[68] = 13; pixels[69] = -75;
        // index 70 为 0
        pixels[71] = -122; pixels[72] = 26; pixels[73] = 110; pixels[74] = 40; pixels[75] = 73; pixels[76] = -128; pixels[77] = -124;
        // pixels[80] = -127 is stored as the bits 0x81. Read into an int it sign-extends to -127,
        // while pixels[80] & 0xFF gives 129, because -127 + 256 = 129. Code that treats this table
        // as unsigned has to mask every read.
        pixels[78] = -119; pixels[79] = -72; pixels[80] = -127; pixels[81] = 7; pixels[82] = -60; pixels[83] = -103; pixels[84] = 120; pixels[85] = 73;
        pixels[86] = 109; pixels[87] = 41; pixels[88] = 18; pixels[89] = 69; pixels[90] = 1; pixels[91] = 4; pixels[92] = 22;
        // From here on, most rows hold seven assignments, so each row starts seven past the one
        // before it: 93, 100, 107, 114, 121.
        pixels[93] = -76; pixels[94] = -24; pixels[95] = 34; pixels[96] = 38; pixels[97] = -25; pixels[98] = -59; pixels[99] = 8;
        pixels[100] = 64; pixels[101] = 3; pixels[102] = 52; pixels[103] = 38; pixels[104] = 117; pixels[105] = 99; pixels[106] = 39;
        // pixels[110] = -128 is the smallest value a byte can hold. Masked with 0xFF it reads as
        // 128, since -128 + 256 = 128. Negating it as a byte wraps back to -128.
        pixels[107] = 48; pixels[108] = -26; pixels[109] = -43; pixels[110] = -128; pixels[111] = 1; pixels[112] = -81; pixels[113] = 57;
        pixels[114] = -96; pixels[115] = -64; pixels[116] = 116; pixels[117] = 51; pixels[118] = -66; pixels[119] = 54; pixels[120] = 1;
        pixels[121] = 4; pixels[122] = -88; pixels[123] = 45; pixels[124] = -80; pixels[125] = 65; pixels[126] = 82; pixels[127] = 119;
        // This single-statement row ends the run from 71 to 128 just before the gap at 129.
        pixels[128] = 13;
        // index 129 为 0
        pixels[130] = -104; pixels[131] = 16; pixels[132] = 14; pixels[133] = 72; pixels[134] = 9; pixels[135] = -104; pixels[136] = 8;
        pixels[137] = 82; pixels[138] = 90; pixels[139] = 16; pixels[140] = -62; pixels[141] = 83; pixels[142] = 20; pixels[143] = 4;
        pixels[144] = 54; pixels[145] = 68; pixels[146] = 98; pixels[147] = 106; pixels[148] = 53; pixels[149] = -96; pixels[150] = 30;
        pixels[151] = -106; pixels[152] = 3; pixels[153] = -44; pixels[154] = 104; pixels[155] = 33; pixels[156] = 4; pixels[157] = -65;
        pixels[158] = 89; pixels[159] = -128; pixels[160] = 92; pixels[161] = 3; pixels[162] = 30; pixels[163] = -4; pixels[164] = 24;
        pixels[165] = -59; pixels[166] = 125; pixels[167] = 82; pixels[168] = -87; pixels[169] = 39; pixels[170] = 68; pixels[171] = 120;
        pixels[172] = 66; pixels[173] = 53; pixels[174] = 32; pixels[175] = 4; pixels[176] = 7; pixels[177] = 33; pixels[178] = -6;
        pixels[179] = -26; pixels[180] = -128; pixels[181] = 80; pixels[182] = -86; pixels[183] = -123; pixels[184] = 32; pixels[185] = 84;
        pixels[186] = 103; pixels[187] = 83; pixels[188] = 17; pixels[189] = -27; pixels[190] = 101; pixels[191] = -114; pixels[192] = 80;
        pixels[193] = -119; pixels[194] = 48; pixels[195] = 103; pixels[196] = 80; pixels[197] = 32; pixels[198] = 14; pixels[199] = 85;
        pixels[200] = 29; pixels[201] = -126; pixels[202] = 83; pixels[203] = -71; pixels[204] = -23; pixels[205] = -60; pixels[206] = 4;
        pixels[207] = 49; pixels[208] = -26; pixels[209] = 7; pixels[210] = -87; pixels[211] = 80; pixels[212] = 105; pixels[213] = 9;
        // This row closes the run from 130 to 220. A repeated index anywhere in these rows would
        // let the later statement overwrite the earlier one with no error or warning.
        pixels[214] = 85; pixels[215] = -105; pixels[216] = 98; pixels[217] = 11; pixels[218] = -124; pixels[219] = 16; pixels[220] = 33;
        // index 221 为 0
        pixels[222] = -122; pixels[223] = 90; pixels[224] = 72; pixels[225] = -127; pixels[226] = 16; pixels[227] = 34; pixels[228] = 52;
        pixels[229] = -22; pixels[230] = -39; pixels[231] = -120; pixels[232] = 66; pixels[233] = 125; pixels[234] = 26; pixels[235] = 67;
        pixels[236] = -112; pixels[237] = 35; pixels[238] = 10; pixels[239] = 119; pixels[240] = -88; pixels[241] = 84; pixels[242] = 95;
        pixels[243] = -55; pixels[244] = 70; pixels[245] = -127; pixels[246] = 90; pixels[247] = 114; pixels[248] = 58; pixels[249] = -118;
        pixels[250] = 4; pixels[251] = 115; pixels[252] = 107; pixels[253] = -7; pixels[254] = 40; pixels[255] = -124; pixels[256] = 1;
        pixels[257] = 63; pixels[258] = 1; pixels[259] = 80; pixels[260] = -41; pixels[261] = -98; pixels[262] = 65; pixels[263] = -19;
        pixels[264] = -123; pixels[265] = -105; pixels[266] = 107; pixels[267] = 49; pixels[268] = 76; pixels[269] = -112; pixels[270] = -35;
        pixels[271] = -90; pixels[272] = 73; pixels[273] = 33; pixels[274] = -41; pixels[275] = -90; pixels[276] = 103; pixels[277] = -72;
        pixels[278] = 5; pixels[279] = -119; pixels[280] = -101; pixels[281] = 5; pixels[282] = 3; pixels[283] = 52; pixels[284] = -16;
        pixels[285] = -99; pixels[286] = -97; pixels[287] = 65; pixels[288] = -43; pixels[289] = -27; pixels[290] = 25; pixels[291] = 4;
        pixels[292] = 6; pixels[293] = 76; pixels[294] = 87; pixels[295] = 23; pixels[296] = 89; pixels[297] = 3; pixels[298] = -84;
        pixels[299] = -86; pixels[300] = -103; pixels[301] = -84; pixels[302] = 73; pixels[303] = -48; pixels[304] = -55; pixels[305] = 85;
        pixels[306] = 18; pixels[307] = 20; pixels[308] = 78; pixels[309] = -73; pixels[310] = 23; pixels[311] = -126; pixels[312] = 20;
        pixels[313] = 12; pixels[314] = -32; pixels[315] = -127; pixels[316] = 101; pixels[317] = -68; pixels[318] = 2; pixels[319] = 64;
        // pixels[320] = -1 has all eight bits set, so it reads as 255 once masked with 0xFF. The
        // literals -1 and 255 describe the same stored byte, but only -1 compiles here without a
        // cast.
        pixels[320] = -1; pixels[321] = -32; pixels[322] = -97; pixels[323] = 49; pixels[324] = -32; pixels[325] = 101; pixels[326] = 103;
        pixels[327] = 12; pixels[328] = -23; pixels[329] = -74; pixels[330] = 73; pixels[331] = -124; pixels[332] = 1; pixels[333] = 34;
        pixels[334] = -88; pixels[335] = 37; pixels[336] = 109; pixels[337] = 80; pixels[338] = -90; pixels[339] = 66; pixels[340] = -85;
        pixels[341] = 43; pixels[342] = 7; pixels[343] = 66; pixels[344] = 53; pixels[345] = -74; pixels[346] = -87; pixels[347] = -115;
        pixels[348] = -36; pixels[349] = 22; pixels[350] = -95; pixels[351] = -93; pixels[352] = 17; pixels[353] = 112; pixels[354] = -123;
        pixels[355] = -72; pixels[356] = 23; pixels[357] = -98; pixels[358] = -117; pixels[359] = 17; pixels[360] = 119; pixels[361] = 38;
        pixels[362] = -76; pixels[363] = -17; pixels[364] = -30; pixels[365] = -107; pixels[366] = -83; pixels[367] = 16; pixels[368] = 122;
        pixels[369] = 9; pixels[370] = 97; pixels[371] = -127; pixels[372] = -123; pixels[373] = 68; pixels[374] = -35; pixels[375] = 91;
        pixels[376] = -44; pixels[377] = -83; pixels[378] = -106; pixels[379] = 26; pixels[380] = 96; pixels[381] = 41; pixels[382] = -58;
        pixels[383] = -47; pixels[384] = 6; pixels[385] = -116; pixels[386] = -124; pixels[387] = -114; pixels[388] = -65; pixels[389] = 105;
        pixels[390] = 92; pixels[391] = 103; pixels[392] = -112; pixels[393] = -92; pixels[394] = 113; pixels[395] = -80; pixels[396] = -32;
        // This row ends the longest unbroken run, from 222 to 399, which is 178 slots.
        pixels[397] = 80; pixels[398] = -128; pixels[399] = 109;
        // index 400 为 0
        pixels[401] = -19; pixels[402] = -116; pixels[403] = -67; pixels[404] = -82; pixels[405] = -6; pixels[406] = 112; pixels[407] = 12;
        pixels[408] = 17; pixels[409] = 51; pixels[410] = -73; pixels[411] = 65; pixels[412] = -88; pixels[413] = 29; pixels[414] = 59;
        pixels[415] = -52; pixels[416] = -79; pixels[417] = -82; pixels[418] = 34; pixels[419] = -21; pixels[420] = 122; pixels[421] = 115;
        pixels[422] = -119; pixels[423] = 30; pixels[424] = -61; pixels[425] = 28; pixels[426] = -93; pixels[427] = -105; pixels[428] = 66;
        pixels[429] = 96; pixels[430] = -22; pixels[431] = 99; pixels[432] = -60; pixels[433] = 66; pixels[434] = 76; pixels[435] = -16;
        // This row closes the run from 401 to 441, which is 41 slots, just before the gap at 442.
        pixels[436] = 85; pixels[437] = -75; pixels[438] = 122; pixels[439] = 1; pixels[440] = -48; pixels[441] = 33;
        // index 442 为 0
        pixels[443] = 100; pixels[444] = 17; pixels[445] = -121; pixels[446] = -105; pixels[447] = 102; pixels[448] = -109; pixels[449] = -86;
        // Writing resumes at 443. Each row after a gap starts at the gap's index plus one, so the
        // unassigned slots can be found by comparing where one row ends with where the next
        // begins.
        pixels[450] = 27; pixels[451] = 3; pixels[452] = -74; pixels[453] = 71; pixels[454] = 111; pixels[455] = 108; pixels[456] = 115;
        pixels[457] = 12; pixels[458] = 57; pixels[459] = 19; pixels[460] = 41; pixels[461] = -108; pixels[462] = -95; pixels[463] = 49;
        pixels[464] = -48; pixels[465] = 12; pixels[466] = -128; pixels[467] = -125; pixels[468] = 1; pixels[469] = -21; pixels[470] = -72;
        pixels[471] = 1; pixels[472] = 17; pixels[473] = -18; pixels[474] = 10; pixels[475] = 33; pixels[476] = -101; pixels[477] = 2;
        pixels[478] = 28; pixels[479] = -112; pixels[480] = -91; pixels[481] = 26; pixels[482] = -51; pixels[483] = 11; pixels[484] = -60;
        // This is another single-statement row; it ends the run from 443 to 485 right before 486
        // is skipped.
        pixels[485] = -91;
        // index 486 为 0
        pixels[487] = -71; pixels[488] = 67; pixels[489] = 120; pixels[490] = -74; pixels[491] = 1; pixels[492] = -46; pixels[493] = 65;
        pixels[494] = 37; pixels[495] = -75; pixels[496] = 53; pixels[497] = -68; pixels[498] = 20; pixels[499] = 91; pixels[500] = -4;
        pixels[501] = 112; pixels[502] = -42; pixels[503] = 49; pixels[504] = 88; pixels[505] = -56; pixels[506] = -104; pixels[507] = 5;
        pixels[508] = -88; pixels[509] = -115; pixels[510] = -35; pixels[511] = -77; pixels[512] = 17; pixels[513] = 58; pixels[514] = 74;
        pixels[515] = 13; pixels[516] = 106; pixels[517] = -99; pixels[518] = -84; pixels[519] = -7; pixels[520] = 90; pixels[521] = -89;
        pixels[522] = -72; pixels[523] = 79; pixels[524] = 53; pixels[525] = -96; pixels[526] = 47; pixels[527] = -89; pixels[528] = 113;
        pixels[529] = 75; pixels[530] = -11; pixels[531] = -16; pixels[532] = 116; pixels[533] = 3; pixels[534] = 116; pixels[535] = -89;
        pixels[536] = -9; pixels[537] = -50; pixels[538] = -63; pixels[539] = -26; pixels[540] = 9; pixels[541] = -16; pixels[542] = -32;
        pixels[543] = 83; pixels[544] = 23; pixels[545] = -66; pixels[546] = 1; pixels[547] = 110; pixels[548] = -57; pixels[549] = 41;
        pixels[550] = 106; pixels[551] = -31; pixels[552] = -52; pixels[553] = -51; pixels[554] = 22; pixels[555] = -118; pixels[556] = 25;
        pixels[557] = -75; pixels[558] = 49; pixels[559] = 8; pixels[560] = -41; pixels[561] = -30; pixels[562] = -81; pixels[563] = -62;
        pixels[564] = -75; pixels[565] = -107; pixels[566] = -7; pixels[567] = 80; pixels[568] = -128; pixels[569] = 7; pixels[570] = 117;
        pixels[571] = 108; pixels[572] = 80; pixels[573] = 123; pixels[574] = 111; pixels[575] = 28; pixels[576] = -1; pixels[577] = 44;
        pixels[578] = 107; pixels[579] = -73; pixels[580] = 113; pixels[581] = 110; pixels[582] = -124; pixels[583] = -41; pixels[584] = 58;
        // Small positive values such as 1, 4, 10 and 15 here read the same whether or not a caller
        // masks with 0xFF. Only negative literals differ between a signed and an unsigned read.
        pixels[585] = -114; pixels[586] = 8; pixels[587] = 1; pixels[588] = 4; pixels[589] = 10; pixels[590] = 4; pixels[591] = 15;
        pixels[592] = 124; pixels[593] = -16; pixels[594] = -63; pixels[595] = 23; pixels[596] = 69; pixels[597] = -68; pixels[598] = 2;
        pixels[599] = 22; pixels[600] = 112; pixels[601] = 48; pixels[602] = -127; pixels[603] = 2; pixels[604] = -81; pixels[605] = -3;
        pixels[606] = 74; pixels[607] = 54; pixels[608] = -19; pixels[609] = 14; pixels[610] = 88; pixels[611] = -128; pixels[612] = 124;
        pixels[613] = 17; pixels[614] = -11; pixels[615] = 33; pixels[616] = -97; pixels[617] = -108; pixels[618] = -80; pixels[619] = 6;
        pixels[620] = -32; pixels[621] = -122; pixels[622] = 61; pixels[623] = 113; pixels[624] = 14; pixels[625] = 24; pixels[626] = -32;
        // This row ends at 630, and the next row covers only 632 to 638. That places two
        // unassigned slots, 631 and 639, eight apart.
        pixels[627] = -3; pixels[628] = 111; pixels[629] = 61; pixels[630] = 41;
        // index 631 为 0
        pixels[632] = -76; pixels[633] = -18; pixels[634] = 68; pixels[635] = -16; pixels[636] = 91; pixels[637] = -8; pixels[638] = -7;
        // index 639 为 0
        pixels[640] = -76; pixels[641] = -99; pixels[642] = 29; pixels[643] = 110; pixels[644] = 57; pixels[645] = 115; pixels[646] = -19;
        // From 640 to the end there are no more gaps, so the run covers the last 50 slots, from
        // 640 through 689.
        pixels[647] = 50; pixels[648] = -7; pixels[649] = 110; pixels[650] = -48; pixels[651] = -118; pixels[652] = 126; pixels[653] = 111;
        pixels[654] = 16; pixels[655] = -116; pixels[656] = 15; pixels[657] = 49; pixels[658] = 81; pixels[659] = 54; pixels[660] = 94;
        pixels[661] = 13; pixels[662] = 63; pixels[663] = 27; pixels[664] = -116; pixels[665] = -50; pixels[666] = 47; pixels[667] = 98;
        pixels[668] = -3; pixels[669] = -35; pixels[670] = 82; pixels[671] = 84; pixels[672] = 17; pixels[673] = -12; pixels[674] = -73;
        // pixels[679] = 127 is the largest value a byte literal can take. Writing 128 here would
        // fail to compile unless it were cast, and the cast would store -128.
        pixels[675] = -65; pixels[676] = 53; pixels[677] = 76; pixels[678] = -58; pixels[679] = 127; pixels[680] = -108; pixels[681] = 82;
        pixels[682] = -64; pixels[683] = -26; pixels[684] = -116; pixels[685] = -64; pixels[686] = -84; pixels[687] = 1; pixels[688] = 12;
        // This statement fills the last slot. In total, 681 of the 690 slots receive explicit
        // values, because 690 - 9 = 681. A read at index 690 or beyond throws
        // ArrayIndexOutOfBoundsException.
        pixels[689] = -120;
        // The array goes to the caller as is, and no reference to it is kept here.
        return pixels;
    }
}
