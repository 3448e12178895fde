int gen_half(int a) { return a / 2; }
struct rec { char tag; struct { int a, b; } pair; };
struct rec recs[2] = {{'a', {1, 2}}, {'c', {3, 4}}};
int rec_total(struct rec *r) { return r->pair.a + r->pair.b; }
