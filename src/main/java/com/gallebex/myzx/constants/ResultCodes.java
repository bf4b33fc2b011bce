/*
 * Names integer codes one to one: each CODE_n field holds the value n, so the name gives the
 * number and no two fields collide. All are compile-time int constants. They can serve as switch
 * case labels and are copied into each class that uses them, so those classes need recompiling
 * after any change. The run of numbers is not continuous, as noted below.
 */
package com.gallebex.myzx.constants;

public interface ResultCodes {

    /**
     * The codes start at 1, not 0, so an int field left at its default of 0 matches none of them.
     */
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_6 = 6;
    int CODE_7 = 7;
    int CODE_8 = 8;
    int CODE_9 = 9;
    int CODE_10 = 10;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_13 = 13;
    int CODE_14 = 14;
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;
    int CODE_26 = 26;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_29 = 29;
    int CODE_30 = 30;
    int CODE_31 = 31;
    int CODE_32 = 32;
    int CODE_33 = 33;
    int CODE_34 = 34;
    int CODE_35 = 35;
    int CODE_36 = 36;
    int CODE_37 = 37;
    int CODE_38 = 38;
    int CODE_39 = 39;
    int CODE_40 = 40;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_43 = 43;
    int CODE_44 = 44;
    int CODE_45 = 45;
    int CODE_46 = 46;
    int CODE_47 = 47;
    int CODE_48 = 48;
    int CODE_49 = 49;
    int CODE_50 = 50;
    int CODE_51 = 51;
    int CODE_52 = 52;
    int CODE_53 = 53;
    int CODE_54 = 54;
    int CODE_55 = 55;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_58 = 58;
    int CODE_59 = 59;
    int CODE_60 = 60;
    int CODE_61 = 61;
    int CODE_62 = 62;
    int CODE_63 = 63;
    int CODE_64 = 64;
    int CODE_65 = 65;
    int CODE_66 = 66;
    int CODE_67 = 67;
    int CODE_68 = 68;
    int CODE_69 = 69;
    int CODE_70 = 70;
    int CODE_71 = 71;
    int CODE_72 = 72;
    int CODE_73 = 73;
    int CODE_74 = 74;
    int CODE_75 = 75;
    int CODE_76 = 76;
    int CODE_77 = 77;
    int CODE_78 = 78;
    int CODE_79 = 79;
    int CODE_80 = 80;
    int CODE_81 = 81;
    int CODE_82 = 82;
    int CODE_83 = 83;
    int CODE_84 = 84;
    int CODE_85 = 85;
    int CODE_86 = 86;
    int CODE_87 = 87;
    int CODE_88 = 88;
    int CODE_89 = 89;
    int CODE_90 = 90;
    int CODE_91 = 91;
    /**
     * This follows CODE_91 directly, so 92 has no name in this interface, and a switch over these
     * constants sends 92 to its default branch.
     */
    int CODE_93 = 93;
    int CODE_94 = 94;
    int CODE_95 = 95;
    int CODE_96 = 96;
    int CODE_97 = 97;
    int CODE_98 = 98;
    int CODE_99 = 99;
    int CODE_100 = 100;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
    int CODE_110 = 110;
    int CODE_111 = 111;
    int CODE_112 = 112;
    int CODE_113 = 113;
    int CODE_114 = 114;
    int CODE_115 = 115;
    int CODE_116 = 116;
    int CODE_117 = 117;
    int CODE_118 = 118;
    int CODE_119 = 119;
    int CODE_120 = 120;
    int CODE_121 = 121;
    int CODE_122 = 122;
    int CODE_123 = 123;
    int CODE_124 = 124;
    int CODE_125 = 125;
    int CODE_126 = 126;
    int CODE_127 = 127;
    /**
     * CODE_128 is the first value beyond Byte.MAX_VALUE of 127. Casting it to byte wraps it to 128
     * - 256 = -128, and CODE_236 likewise becomes -20.
     */
    int CODE_128 = 128;
    int CODE_129 = 129;
    int CODE_130 = 130;
    int CODE_131 = 131;
    int CODE_132 = 132;
    int CODE_133 = 133;
    int CODE_134 = 134;
    int CODE_135 = 135;
    int CODE_136 = 136;
    int CODE_137 = 137;
    int CODE_138 = 138;
    int CODE_139 = 139;
    int CODE_140 = 140;
    int CODE_141 = 141;
    int CODE_142 = 142;
    int CODE_143 = 143;
    int CODE_144 = 144;
    int CODE_145 = 145;
    int CODE_146 = 146;
    int CODE_147 = 147;
    int CODE_148 = 148;
    int CODE_149 = 149;
    int CODE_150 = 150;
    int CODE_151 = 151;
    int CODE_152 = 152;
    int CODE_153 = 153;
    int CODE_154 = 154;
    int CODE_155 = 155;
    int CODE_156 = 156;
    int CODE_157 = 157;
    int CODE_158 = 158;
    int CODE_159 = 159;
    int CODE_160 = 160;
    int CODE_161 = 161;
    int CODE_162 = 162;
    int CODE_163 = 163;
    int CODE_164 = 164;
    int CODE_165 = 165;
    int CODE_166 = 166;
    int CODE_167 = 167;
    int CODE_168 = 168;
    int CODE_169 = 169;
    int CODE_170 = 170;
    int CODE_171 = 171;
    int CODE_172 = 172;
    int CODE_173 = 173;
    int CODE_174 = 174;
    int CODE_175 = 175;
    int CODE_176 = 176;
    int CODE_177 = 177;
    int CODE_178 = 178;
    int CODE_179 = 179;
    int CODE_180 = 180;
    int CODE_181 = 181;
    int CODE_182 = 182;
    int CODE_183 = 183;
    int CODE_184 = 184;
    int CODE_185 = 185;
        /**
         * The deeper indent on alternating lines from here on changes nothing. Java ignores the
         * whitespace, and each field is still a plain member of ResultCodes.
         */
        int CODE_186 = 186;
    int CODE_187 = 187;
        int CODE_188 = 188;
    int CODE_189 = 189;
        int CODE_190 = 190;
    int CODE_191 = 191;
        int CODE_192 = 192;
    int CODE_193 = 193;
        int CODE_194 = 194;
    int CODE_195 = 195;
        int CODE_196 = 196;
    int CODE_197 = 197;
        int CODE_198 = 198;
    int CODE_199 = 199;
        /**
         * This follows CODE_199 directly, so 200 through 205 have no name here and also fall to
         * any default branch.
         */
        int CODE_206 = 206;
    int CODE_207 = 207;
        int CODE_208 = 208;
    int CODE_209 = 209;
        int CODE_210 = 210;
    int CODE_211 = 211;
        int CODE_212 = 212;
    int CODE_213 = 213;
        int CODE_214 = 214;
    int CODE_215 = 215;
        int CODE_216 = 216;
    int CODE_217 = 217;
        int CODE_218 = 218;
    int CODE_219 = 219;
        int CODE_220 = 220;
    int CODE_221 = 221;
        int CODE_222 = 222;
    int CODE_223 = 223;
        int CODE_224 = 224;
    int CODE_225 = 225;
        /**
         * This follows CODE_225 directly, so 226 through 232 are skipped.
         */
        int CODE_233 = 233;
    int CODE_234 = 234;
        int CODE_235 = 235;
    /**
     * This is the last and largest code. A new code needs a number not used above, since a
     * repeated value would make two case labels clash in any switch that uses both.
     */
    int CODE_236 = 236;
}
