/*
 * Holds a fixed lookup table that turns an 8-bit palette index into an opaque 32-bit color int,
 * filled once by a static initializer when the class loads. Each entry packs alpha in the top
 * byte, then red, green and blue, and every alpha byte is 0xFF. The index splits into three red
 * bits at the bottom, three green bits in the middle and two blue bits at the top, each scaled
 * evenly to 0..255. The array can therefore be read as a cube of four blue by eight green by eight
 * red levels. Callers read the public array directly with an index from 0 to 255.
 */
package com.pelnemex.mirrorreceiver.vnc.draw;

/**
 * Is used to conveniently access to 256-colormap.
 */

public class ColorModel256 {

    /**
     * 256-color palette, indexed as BBGGGRRR.
     */
    public static final int[] colors = new int[256];

    static {

        // Index 0 is black. Along each run of eight, the low three index bits pick red from eight
        // evenly spaced levels, n*255/7 rounded to the nearest integer: n=1 gives 36 (0x24), n=4
        // gives 146 (0x92), n=7 gives 255 (0xFF), while green and blue keep the run's values.
        colors[0] = 0xFF000000;
        colors[1] = 0xFF240000;
        colors[2] = 0xFF490000;
        colors[3] = 0xFF6D0000;
        colors[4] = 0xFF920000;
        colors[5] = 0xFFB60000;
        colors[6] = 0xFFDB0000;
        // Index 7 = 0b00000111 sets only the red field, to its top level, giving pure red.
        colors[7] = 0xFFFF0000;

        // Each new run of eight steps the middle three bits, green, through the same eight levels;
        // index 9 = 0b00001001 has red field 1 and green field 1, so both channels are 0x24 and
        // blue is 0.
        colors[8] = 0xFF002400;
        colors[9] = 0xFF242400;
        colors[10] = 0xFF492400;
        colors[11] = 0xFF6D2400;
        colors[12] = 0xFF922400;
        colors[13] = 0xFFB62400;
        colors[14] = 0xFFDB2400;
        colors[15] = 0xFFFF2400;

        colors[16] = 0xFF004900;
        colors[17] = 0xFF244900;
        colors[18] = 0xFF494900;
        colors[19] = 0xFF6D4900;
        colors[20] = 0xFF924900;
        colors[21] = 0xFFB64900;
        colors[22] = 0xFFDB4900;
        colors[23] = 0xFFFF4900;

        colors[24] = 0xFF006D00;
        colors[25] = 0xFF246D00;
        colors[26] = 0xFF496D00;
        colors[27] = 0xFF6D6D00;
        colors[28] = 0xFF926D00;
        colors[29] = 0xFFB66D00;
        colors[30] = 0xFFDB6D00;
        // Index 31 = 0b00011111 has red field 7 and green field 3, giving red 0xFF, green 0x6D,
        // blue 0.
        colors[31] = 0xFFFF6D00;

        colors[32] = 0xFF009200;
        colors[33] = 0xFF249200;
        colors[34] = 0xFF499200;
        colors[35] = 0xFF6D9200;
        colors[36] = 0xFF929200;
        colors[37] = 0xFFB69200;
        colors[38] = 0xFFDB9200;
        colors[39] = 0xFFFF9200;

        colors[40] = 0xFF00B600;
        colors[41] = 0xFF24B600;
        colors[42] = 0xFF49B600;
        colors[43] = 0xFF6DB600;
        colors[44] = 0xFF92B600;
        colors[45] = 0xFFB6B600;
        colors[46] = 0xFFDBB600;
        colors[47] = 0xFFFFB600;

        colors[48] = 0xFF00DB00;
        colors[49] = 0xFF24DB00;
        colors[50] = 0xFF49DB00;
        colors[51] = 0xFF6DDB00;
        colors[52] = 0xFF92DB00;
        colors[53] = 0xFFB6DB00;
        colors[54] = 0xFFDBDB00;
        colors[55] = 0xFFFFDB00;

        // Index 56 = 0b00111000 is green at its top level with red and blue zero.
        colors[56] = 0xFF00FF00;
        colors[57] = 0xFF24FF00;
        colors[58] = 0xFF49FF00;
        colors[59] = 0xFF6DFF00;
        colors[60] = 0xFF92FF00;
        colors[61] = 0xFFB6FF00;
        colors[62] = 0xFFDBFF00;
        // Index 63 ends the first blue level with red and green both full, giving yellow; the next
        // entry starts a new blue level.
        colors[63] = 0xFFFFFF00;

        // From index 64 the top two bits, blue, rise to level 1 of four levels spaced n*255/3,
        // which is 85 (0x55). The same 64-entry red-green grid repeats beneath it, so colors[i +
        // 64] differs from colors[i] only in the low byte while i < 192.
        colors[64] = 0xFF000055;
        colors[65] = 0xFF240055;
        colors[66] = 0xFF490055;
        colors[67] = 0xFF6D0055;
        colors[68] = 0xFF920055;
        colors[69] = 0xFFB60055;
        colors[70] = 0xFFDB0055;
        colors[71] = 0xFFFF0055;

        colors[72] = 0xFF002455;
        colors[73] = 0xFF242455;
        colors[74] = 0xFF492455;
        colors[75] = 0xFF6D2455;
        colors[76] = 0xFF922455;
        colors[77] = 0xFFB62455;
        colors[78] = 0xFFDB2455;
        colors[79] = 0xFFFF2455;

        colors[80] = 0xFF004955;
        colors[81] = 0xFF244955;
        colors[82] = 0xFF494955;
        // Worked case: index 83 = 0b01 010 011 has blue field 1 giving 0x55, green field 2 giving
        // 0x49 and red field 3 giving 0x6D, which packs to 0xFF6D4955 as alpha, red, green, blue.
        colors[83] = 0xFF6D4955;
        colors[84] = 0xFF924955;
        colors[85] = 0xFFB64955;
        colors[86] = 0xFFDB4955;
        colors[87] = 0xFFFF4955;

        colors[88] = 0xFF006D55;
        colors[89] = 0xFF246D55;
        colors[90] = 0xFF496D55;
        colors[91] = 0xFF6D6D55;
        colors[92] = 0xFF926D55;
        colors[93] = 0xFFB66D55;
        colors[94] = 0xFFDB6D55;
        colors[95] = 0xFFFF6D55;

        colors[96] = 0xFF009255;
        colors[97] = 0xFF249255;
        colors[98] = 0xFF499255;
        colors[99] = 0xFF6D9255;
        colors[100] = 0xFF929255;
        colors[101] = 0xFFB69255;
        colors[102] = 0xFFDB9255;
        colors[103] = 0xFFFF9255;

        colors[104] = 0xFF00B655;
        colors[105] = 0xFF24B655;
        colors[106] = 0xFF49B655;
        colors[107] = 0xFF6DB655;
        colors[108] = 0xFF92B655;
        colors[109] = 0xFFB6B655;
        colors[110] = 0xFFDBB655;
        colors[111] = 0xFFFFB655;

        colors[112] = 0xFF00DB55;
        colors[113] = 0xFF24DB55;
        colors[114] = 0xFF49DB55;
        colors[115] = 0xFF6DDB55;
        colors[116] = 0xFF92DB55;
        colors[117] = 0xFFB6DB55;
        colors[118] = 0xFFDBDB55;
        colors[119] = 0xFFFFDB55;

        colors[120] = 0xFF00FF55;
        colors[121] = 0xFF24FF55;
        colors[122] = 0xFF49FF55;
        colors[123] = 0xFF6DFF55;
        colors[124] = 0xFF92FF55;
        colors[125] = 0xFFB6FF55;
        colors[126] = 0xFFDBFF55;
        colors[127] = 0xFFFFFF55;

        // Blue field 2 selects 170 (0xAA) for this quarter of the table.
        colors[128] = 0xFF0000AA;
        colors[129] = 0xFF2400AA;
        colors[130] = 0xFF4900AA;
        colors[131] = 0xFF6D00AA;
        colors[132] = 0xFF9200AA;
        colors[133] = 0xFFB600AA;
        colors[134] = 0xFFDB00AA;
        colors[135] = 0xFFFF00AA;

        colors[136] = 0xFF0024AA;
        colors[137] = 0xFF2424AA;
        colors[138] = 0xFF4924AA;
        colors[139] = 0xFF6D24AA;
        colors[140] = 0xFF9224AA;
        colors[141] = 0xFFB624AA;
        colors[142] = 0xFFDB24AA;
        colors[143] = 0xFFFF24AA;

        colors[144] = 0xFF0049AA;
        colors[145] = 0xFF2449AA;
        colors[146] = 0xFF4949AA;
        colors[147] = 0xFF6D49AA;
        colors[148] = 0xFF9249AA;
        colors[149] = 0xFFB649AA;
        colors[150] = 0xFFDB49AA;
        colors[151] = 0xFFFF49AA;

        colors[152] = 0xFF006DAA;
        colors[153] = 0xFF246DAA;
        colors[154] = 0xFF496DAA;
        colors[155] = 0xFF6D6DAA;
        colors[156] = 0xFF926DAA;
        colors[157] = 0xFFB66DAA;
        colors[158] = 0xFFDB6DAA;
        colors[159] = 0xFFFF6DAA;

        colors[160] = 0xFF0092AA;
        colors[161] = 0xFF2492AA;
        colors[162] = 0xFF4992AA;
        colors[163] = 0xFF6D92AA;
        colors[164] = 0xFF9292AA;
        colors[165] = 0xFFB692AA;
        colors[166] = 0xFFDB92AA;
        colors[167] = 0xFFFF92AA;

        colors[168] = 0xFF00B6AA;
        colors[169] = 0xFF24B6AA;
        colors[170] = 0xFF49B6AA;
        colors[171] = 0xFF6DB6AA;
        colors[172] = 0xFF92B6AA;
        colors[173] = 0xFFB6B6AA;
        colors[174] = 0xFFDBB6AA;
        colors[175] = 0xFFFFB6AA;

        colors[176] = 0xFF00DBAA;
        colors[177] = 0xFF24DBAA;
        colors[178] = 0xFF49DBAA;
        colors[179] = 0xFF6DDBAA;
        colors[180] = 0xFF92DBAA;
        colors[181] = 0xFFB6DBAA;
        colors[182] = 0xFFDBDBAA;
        colors[183] = 0xFFFFDBAA;

        colors[184] = 0xFF00FFAA;
        colors[185] = 0xFF24FFAA;
        colors[186] = 0xFF49FFAA;
        colors[187] = 0xFF6DFFAA;
        colors[188] = 0xFF92FFAA;
        colors[189] = 0xFFB6FFAA;
        colors[190] = 0xFFDBFFAA;
        colors[191] = 0xFFFFFFAA;

        // Blue field 3 selects 255 (0xFF), covering the top quarter of the table.
        colors[192] = 0xFF0000FF;
        colors[193] = 0xFF2400FF;
        colors[194] = 0xFF4900FF;
        colors[195] = 0xFF6D00FF;
        colors[196] = 0xFF9200FF;
        colors[197] = 0xFFB600FF;
        colors[198] = 0xFFDB00FF;
        colors[199] = 0xFFFF00FF;

        colors[200] = 0xFF0024FF;
        colors[201] = 0xFF2424FF;
        colors[202] = 0xFF4924FF;
        colors[203] = 0xFF6D24FF;
        colors[204] = 0xFF9224FF;
        colors[205] = 0xFFB624FF;
        colors[206] = 0xFFDB24FF;
        colors[207] = 0xFFFF24FF;

        colors[208] = 0xFF0049FF;
        colors[209] = 0xFF2449FF;
        colors[210] = 0xFF4949FF;
        colors[211] = 0xFF6D49FF;
        colors[212] = 0xFF9249FF;
        colors[213] = 0xFFB649FF;
        colors[214] = 0xFFDB49FF;
        colors[215] = 0xFFFF49FF;

        colors[216] = 0xFF006DFF;
        colors[217] = 0xFF246DFF;
        colors[218] = 0xFF496DFF;
        colors[219] = 0xFF6D6DFF;
        colors[220] = 0xFF926DFF;
        colors[221] = 0xFFB66DFF;
        colors[222] = 0xFFDB6DFF;
        colors[223] = 0xFFFF6DFF;

        colors[224] = 0xFF0092FF;
        colors[225] = 0xFF2492FF;
        colors[226] = 0xFF4992FF;
        colors[227] = 0xFF6D92FF;
        colors[228] = 0xFF9292FF;
        colors[229] = 0xFFB692FF;
        colors[230] = 0xFFDB92FF;
        colors[231] = 0xFFFF92FF;

        colors[232] = 0xFF00B6FF;
        colors[233] = 0xFF24B6FF;
        colors[234] = 0xFF49B6FF;
        colors[235] = 0xFF6DB6FF;
        colors[236] = 0xFF92B6FF;
        colors[237] = 0xFFB6B6FF;
        colors[238] = 0xFFDBB6FF;
        colors[239] = 0xFFFFB6FF;

        // Index 240 = 0b11110000 has blue field 3, green field 6 and red field 0, giving blue
        // 0xFF, green 0xDB (219) and no red.
        colors[240] = 0xFF00DBFF;

        colors[241] = 0xFF24DBFF;
        colors[242] = 0xFF49DBFF;
        colors[243] = 0xFF6DDBFF;
        colors[244] = 0xFF92DBFF;
        colors[245] = 0xFFB6DBFF;
        colors[246] = 0xFFDBDBFF;
        colors[247] = 0xFFFFDBFF;

        colors[248] = 0xFF00FFFF;
        colors[249] = 0xFF24FFFF;
        colors[250] = 0xFF49FFFF;
        colors[251] = 0xFF6DFFFF;
        colors[252] = 0xFF92FFFF;
        colors[253] = 0xFFB6FFFF;
        colors[254] = 0xFFDBFFFF;
        // Index 255 sets every field to its top level, giving opaque white. A signed Java byte
        // used as an index must first be masked with 0xFF, since byte -1 has to land here rather
        // than fall outside the array.
        colors[255] = 0xFFFFFFFF;
    }
}
