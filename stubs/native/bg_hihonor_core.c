/*
 * Stand-in for the guard SDK's native library bg_hihonor_core, an outside binary that can't be had
 * here. BangcleCore loads it when the class loads; the build compiles this empty library so that
 * load succeeds on any machine.
 */
typedef int bg_hihonor_core_stand_in;
