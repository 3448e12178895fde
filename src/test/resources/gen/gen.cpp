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
}
int gen_add(int a, int b) { return a + b; }
int gen_skip(int a) { return -a; }
int gen_count = 3;
