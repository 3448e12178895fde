namespace geo {
enum Color { RED, GREEN = 5 };
typedef int Count;
struct Point { int x, y; };
class Shape {
public:
    Shape(int sides);
    int area(double scale, const char *label);
    static Shape *make(int sides);
private:
    int sides_;
};
Shape::Shape(int sides) : sides_(sides) {}
int Shape::area(double scale, const char *label) { return (int) (sides_ * scale) + label[0]; }
Shape *Shape::make(int sides) { return new Shape(sides); }
Count sum(int values[4], Point *p) { return values[0] + p->x; }
Color paint(Color c) { return c; }
}
int add(int a, int b) { return a + b; }
