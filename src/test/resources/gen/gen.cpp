namespace gen {
enum Kind { SMALL, LARGE = 4 };
typedef double real;
struct Pair { int a, b; };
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
}
int gen_add(int a, int b) { return a + b; }
int gen_skip(int a) { return -a; }
int gen_count = 3;
