namespace gen {
enum Kind { SMALL, LARGE = 4 };
typedef double real;
struct Pair { int a, b; Pair operator+(const Pair &o) const; };
class Box {
public:
    Box(int w);
    int area() const;
    static Box *make(int w);
    real fill(int *cells, int counts[3], Pair *p);
    int w;
    Kind kind;
};
Box::Box(int w) : w(w), kind(SMALL) {}
int Box::area() const { return w * w; }
Box *Box::make(int w) { return new Box(w); }
real Box::fill(int *cells, int counts[3], Pair *p) { return cells[0] + counts[0] + p->a; }
int twice(int a) { return 2 * a; }
Pair Pair::operator+(const Pair &o) const { Pair p = {a + o.a, b + o.b}; return p; }
static Pair last = {0, 0};
Pair make_pair(int a, int b) { Pair p = {a, b}; return p; }
int sum_ref(const Pair &p) { return p.a + p.b; }
Pair &last_pair() { return last; }
int scale(int a) { return a * a; }
double scale(double a, double b) { return a * b; }
class Outer {
public:
    class Inner { public: int val(); };
};
int Outer::Inner::val() { return 5; }
template <class T> struct Holder { T v; T get() { return v; } };
Holder<int> *make_holder(int v) { Holder<int> *h = new Holder<int>(); h->v = v; h->get(); return h; }
struct Line { int a; union { int i; float f; } u; };
typedef struct { int k; } Anon;
int line_k(Line *l, Anon *a) { return l->a + a->k; }
class Meter {
public:
    Meter(int v) : v(v) {}
    operator int() const { return v; }
    int operator[](int i) const { return v * i; }
    int operator()(int a, int b) { return v + a + b; }
    int v;
};
int Meter::*field_ptr() { Meter m(5); return m[1] + m(0, 0) == int(m) * 2 ? &Meter::v : 0; }
}
int gen_add(int a, int b) { return a + b; }
int gen_skip(int a) { return -a; }
int gen_count = 3;
static int cells[3] = {1, 2, 3};
int dbl(int x) { return 2 * x; }
struct Slots { int *data; int (*fn)(int); int &ref; Slots(int &r); };
Slots::Slots(int &r) : data(cells), fn(dbl), ref(r) {}
int &slot(int i) { return cells[i]; }
int peek(int *p) { return *p; }
int apply(int (*f)(int), int v) { return f(v); }
int (*get_dbl())(int) { return dbl; }
struct Gauge { int level; int read() volatile { return level; } };
int (Gauge::*gauge_reader())() volatile { return &Gauge::read; }
const char *gen_name() { return "gen"; }
