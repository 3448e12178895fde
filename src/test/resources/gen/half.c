int gen_half(int a) { return a / 2; }
